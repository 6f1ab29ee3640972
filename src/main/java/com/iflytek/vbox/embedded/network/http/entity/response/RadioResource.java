/*
 * Describes one radio resource decoded by Gson. Most values are strings that default to empty, and
 * duration is a long. getImageUrl turns bigImgPath, which it parses as a JSON array, into an image
 * address, adding the server image base when needed.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.ServerUrls;

import java.io.Serializable;

public class RadioResource implements Serializable {
    @SerializedName("radiono")
    @Expose
    public String radioNo = "";
    @SerializedName("title")
    @Expose
    public String title = "";
    @SerializedName("description")
    @Expose
    public String description = "";
    @SerializedName("createdTime")
    @Expose
    public String createdTime = "";
    @SerializedName("updated_at")
    @Expose
    public String updatedAt = "";
    /**
     * Parsed by getImageUrl as an array of PlatformVersions, of which only the android value of
     * the first element is used.
     */
    @SerializedName("bigimgpath")
    @Expose
    public String bigImgPath = "";
    @SerializedName("listennum")
    @Expose
    public String listenNum = "";
    @SerializedName("cid")
    @Expose
    public String cid = "";
    @SerializedName("cname")
    @Expose
    public String cname = "";
    @SerializedName("programid")
    @Expose
    public String programId = "";
    @SerializedName("programname")
    @Expose
    public String programName = "";
    @SerializedName("compere")
    @Expose
    public String compere = "";
    @SerializedName("resourceid")
    @Expose
    public String resourceId = "";
    @SerializedName("filesize")
    @Expose
    public String fileSize = "";
    @SerializedName("filepath")
    @Expose
    public String filePath = "";
    @SerializedName("duration")
    @Expose
    public long duration;
    @SerializedName("radioname")
    @Expose
    public String radioName = "";

    public RadioResource() {
    }

    /**
     * Returns "" when bigImgPath is empty, when the parse yields null or an empty array, or when
     * the first element has no android value. Because the test is contains and not startsWith, a
     * value holding "http" anywhere is returned unchanged. Any other value is appended to
     * ServerUrls.getImgBaseUrl(); for example, a/b.png becomes that base followed by a/b.png.
     */
    public String getImageUrl() {
        if (StringUtils.isNotEmpty((CharSequence) bigImgPath)) {
            PlatformVersions[] platformVersionses = JsonUtils.fromJson(bigImgPath, PlatformVersions[].class);
            if (platformVersionses != null && platformVersionses.length > 0
                    && platformVersionses[0].android != null) {
                String andriddUrl = platformVersionses[0].android;
                String imgUrl = "";

                if (andriddUrl.contains("http")) {
                    imgUrl = andriddUrl;
                } else {
                    imgUrl = ServerUrls.getImgBaseUrl() + andriddUrl;
                }
                return imgUrl;
            }
        }
        return "";
    }



}
