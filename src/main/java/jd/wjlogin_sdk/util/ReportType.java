package jd.wjlogin_sdk.util;

/**
 * 监控上报
 */
public class ReportType {

    /**
     * 开始统计
     */
    public final static byte Start = 0x01;
    /**
     * 恢复统计
     */
    public final static byte Resume = 0x02;
    /**
     * 暂停统计
     */
    public final static byte Stop = 0x03;
    /**
     * 结束统计
     */
    public final static byte Exit = 0x04;

    /**
     * http上报
     */
    public final static int httpReq = 101;

    /**
     * tlv异常
     */
    public final static int tlvExc = 102;

}
