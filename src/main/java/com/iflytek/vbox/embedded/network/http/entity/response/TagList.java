/*
 * Gson model for a reply listing TagInfo entries under "tags". typeToken yields
 * ResponseWrapper<TagList>, so Gson keeps the wrapper's payload type.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TagList {

    @Expose
    @SerializedName("tags")
    public List<TagInfo> tags;

    public static final TypeToken<ResponseWrapper<TagList>> typeToken() {
        return new TypeToken<ResponseWrapper<TagList>>() {
        };
    }
}
