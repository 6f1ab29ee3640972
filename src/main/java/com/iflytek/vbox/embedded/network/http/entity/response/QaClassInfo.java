/*
 * Gson model wrapping the "qaclassinfo" array as a list of QaClass; the list is null when the key
 * is missing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QaClassInfo {

    @Expose
    @SerializedName("qaclassinfo")
    public List<QaClass> qaClassInfos;

}
