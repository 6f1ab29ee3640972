package com.ixrivio.speakerapp;

/**
 * 自定义控件读取的属性数组，指向 aapt 由 res/values/attrs.xml 生成的 R.styleable。
 */
public final class StyleableRes {

    /**
     * The same array object as R.styleable, not a copy; a write to one changes both.
     */
    public static final class Styleable {
        /** 顺序：radius、borderSize、borderColor、lowPercent、lowPowerColor、highPowerColor（下标 0 到 5） */
        public static final int[] PowerPercentView = R.styleable.PowerPercentView;
    }
}
