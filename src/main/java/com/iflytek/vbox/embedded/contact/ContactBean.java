/*
 * Holds one phone contact: id, name, number, sort key and phone type. It is filled by the
 * constructor or by Gson from JSON keyed with the lowercase annotation names.
 */
package com.iflytek.vbox.embedded.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactBean {
    /**
     * Expose only takes effect when Gson excludes unannotated fields. Each field maps to its
     * SerializedName key, such as "contactid".
     */
    @Expose
    @SerializedName(value = "contactid")
    public int contactId;

    @Expose
    @SerializedName(value = "contactname")
    public String contactName;

    @Expose
    @SerializedName(value = "phonenum")
    public String phoneNum;

    @Expose
    @SerializedName(value = "sortkey")
    public String sortKey;

    @Expose
    @SerializedName(value = "phonetype")
    public String phoneType;

    public ContactBean(int contactId,String contactName,String phoneNum,String sortKey,String phoneType){
        this.contactId = contactId;
        this.contactName = contactName;
        this.phoneNum = phoneNum;
        this.sortKey = sortKey;
        this.phoneType = phoneType;
    }

    @Override
    public String toString() {
        return "ContactBean [contactID=" + contactId + ", contactName="
                + contactName + ", phoneNum=" + phoneNum
                + ", sortKey=" + sortKey + ", phoneType=" + phoneType + "]";
    }

}
