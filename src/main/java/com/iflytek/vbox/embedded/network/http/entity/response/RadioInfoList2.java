/*
 * Serializable Gson model mapping the "radioinfos" array to an ArrayList of RadioInfo; the list
 * stays null when the key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RadioInfoList2 implements Serializable {
    @Expose
    @SerializedName("radioinfos")
    public ArrayList<RadioInfo> items;
}
