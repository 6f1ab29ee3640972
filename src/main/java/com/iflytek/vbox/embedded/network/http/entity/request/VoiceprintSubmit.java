/*
 * Submits voiceprint records together with questionnaire answers.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 网络请求对象
 * 
 */
public class VoiceprintSubmit implements Serializable {


    @SerializedName(value = "vpdata")
    @Expose
    public List<VoiceprintData> vpData;
    @SerializedName(value = "answer")
    @Expose
    public List<AnswerItem> answers;

    /**
     * The arguments come answers first, then voiceprints, which is the reverse of the field order.
     */
    public VoiceprintSubmit(List<AnswerItem> a, List<VoiceprintData> v) {
        this.answers = a;
        this.vpData = v;
    }
}
