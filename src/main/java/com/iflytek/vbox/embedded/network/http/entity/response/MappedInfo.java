/*
 * Gson model for a mapping reply with one mapped id and a list of MappedVboxId entries. It offers
 * a plain getter for the id, and typeToken gives ResponseWrapper<MappedInfo>.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MappedInfo{
    @Expose
    @SerializedName("mappedid")
    public String mappedId;

    /**
     * The Java name differs from the JSON key vboxmappedinfos, so renaming the field is safe but
     * changing the annotation is not.
     */
    @Expose
    @SerializedName("vboxmappedinfos")
    public List<MappedVboxId> mappedInfos;

    public String getMappedId() {
        return mappedId;
    }

    public static final TypeToken<ResponseWrapper<MappedInfo>> typeToken() {
        return new TypeToken<ResponseWrapper<MappedInfo>>() {
        };
    }
}
