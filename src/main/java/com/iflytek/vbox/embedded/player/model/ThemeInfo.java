/*
 * Theme data read by Gson from themename, themetype, themepic and themeflag; selected carries no
 * @Expose, so a Gson requiring @Expose skips it.
 */
package com.iflytek.vbox.embedded.player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeInfo {

    @Expose
    @SerializedName("themename")
    public String themeName;

    @Expose
    @SerializedName("themetype")
    public int themeType;

    @Expose
    @SerializedName("themepic")
    public String themePic;

    @Expose
    @SerializedName("themeflag")
    public String themeFlag;

    public boolean selected;
}
