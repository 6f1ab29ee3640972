/*
 * Splits a char buffer into lines, with CR, LF and NUL all acting as separators. An unfinished
 * trailing fragment is moved to the buffer start so the caller can append more data after it.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import java.util.ArrayList;

public class LineSplitter {

    private static boolean isLineBreak(char ch) {
        return ch == '\r' || ch == '\n' || ch == '\0';
    }

    /**
     * @param buf      数据缓冲区
     * @param offset   数据起始位置
     * @param length   从偏移量开始的数据长度
     * @param isFinish 是否为最后一段数据，是则记录最后一行
     * @param lines    行列表
     * @return 未处理完的残余数据长度
     */
    public static int split(char[] buf, int offset, int length, boolean isFinish, ArrayList<String> lines) {
        // beginLine is the start of the current line, or -1 between lines, so runs of separators
        // add no empty lines.
        int beginLine = -1;
        int leftLength = 0;
        for (int i = offset; i < offset + length; i++) {
            boolean isBreakChar = isLineBreak(buf[i]);
            if (!isBreakChar && beginLine < 0) { // 记录字符起始位置
                beginLine = i;
            } else if (isBreakChar && beginLine >= 0) { // 记录行
                lines.add(new String(buf, beginLine, i - beginLine));
                beginLine = -1;
            }
        }

        // With offset 0, length 5 and buffer ab, LF, c, d, x, not finished: ab is added, beginLine
        // is 3, cdx is copied to index 0 and 3 is returned. If finished, cdx is added as the last
        // line instead.
        if (isFinish) { // 记录最后一行
            if (beginLine >= 0) {
                lines.add(new String(buf, beginLine, length - beginLine));
            }
        } else { // 剩余数据移至缓冲区起始位置
            if (beginLine < 0) {
                leftLength = 0;
            } else {
                leftLength = length - beginLine;
                if (leftLength > 0) {
                    System.arraycopy(buf, beginLine, buf, 0, leftLength);
                }
            }
        }
        return leftLength;
    }
}
