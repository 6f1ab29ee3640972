/*
 * Wraps the columninfos JSON array as an ArrayList of ColumnInfo4; items stays null when that key
 * is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ColumnInfoList implements Serializable {
    @SerializedName("columninfos")
    @Expose
    public ArrayList<ColumnInfo4> items;
}
