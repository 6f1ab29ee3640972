/*
 * Carries a single vbox rating under the grade key.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 请求vbox评分
 */
public class GradeRequest {

    @SerializedName(value = "grade")
    @Expose
    public int grade = -1;

    public GradeRequest(int grade) {
        this.grade = grade;
    }
}
