/*
 * Maps an index to minValue + index as text. The item count and the bounds check come from the two
 * final fields.
 */
package com.iflytek.vbox.android.view.wheel;

/**
 * 滚轮的数字项：从 minValue 到 maxValue（含两端）每个整数一项，显示为两位数，例如 0 到 23 共 24 项，第 5 项为 "05"。
 */
public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        // Equal min and max give a single item.
        return maxValue - minValue + 1;
    }

    /**
     * 超出范围时返回 null。
     */
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // %02d pads only up to two characters, so 100 stays "100" and -5 becomes "-5".
        return String.format("%02d", minValue + index);
    }
}
