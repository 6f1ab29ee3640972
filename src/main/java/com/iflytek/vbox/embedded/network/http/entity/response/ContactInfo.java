/*
 * Contact record with a name, a list of phone entries and a uid, read from JSON and Serializable
 * so it can go through Java serialization. typeToken() gives the wrapped type used for parsing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class ContactInfo implements Serializable {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("telnos")
    @Expose
    public List<PhoneRegion> telNos;
    @SerializedName("uid")
    @Expose
    public String uid;

    public ContactInfo(String name, List<PhoneRegion> telNos, String uid) {
        this.name = name;
        this.telNos = telNos;
        this.uid = uid;
    }

    /**
     * Only name has a setter; telNos and uid change only through the public fields or the
     * constructor.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public static final TypeToken<ResponseWrapper<ContactInfo>> typeToken() {
        return new TypeToken<ResponseWrapper<ContactInfo>>() {
        };
    }
}
