/*
 * Gson model of one question-and-answer item that names a song, resource or radio. getOtherText
 * joins its extra strings into one line.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QaItem {

    @Expose
    @SerializedName("name")
    public String name = "";

    @Expose
    @SerializedName("songid")
    public String songId = "";

    @Expose
    @SerializedName("resourcename")
    public String resourceName = "";

    @Expose
    @SerializedName("resourceid")
    public String resourceId = "";

    @Expose
    @SerializedName("radiono")
    public String radioNo = "";

    @Expose
    @SerializedName("radioname")
    public String radioName = "";

    @Expose
    @SerializedName("other")
    public List<String> other;

    /**
     * Joins the entries with a full-width comma and adds no trailing separator. For example,
     * ["a","b","c"] gives "a，b，c" and ["a"] gives "a"; a null or empty list gives an empty string.
     */
    public String getOtherText(){
        StringBuffer sb = new StringBuffer();
        if (other!=null&&!other.isEmpty()){
            int length = other.size();
            for (int i=0; i <length; i++){
                sb.append(other.get(i));
                if(i != length-1){
                    sb.append("，");
                }
            }
        }
        return sb.toString();
    }


}
