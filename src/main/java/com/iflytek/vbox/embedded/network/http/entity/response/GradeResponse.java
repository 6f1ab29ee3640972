/*
 * Gson target for a single integer grade under the grade key; the grade is zero when the key is
 * absent. typeToken() supplies the wrapped generic type.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class GradeResponse {
    @SerializedName("grade")
    @Expose
    public int grade = 0;

    public static final TypeToken<ResponseWrapper<GradeResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<GradeResponse>>() {
        };
    }
}
