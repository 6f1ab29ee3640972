/*
 * Holds up to three views of users from one response: a single userprofile, a single userbaseinfo
 * and a userprofiles list. All three are parsed into the request-package UserInfo, and any key the
 * server omits stays null.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;

import java.util.List;

public class UserInfoResponse {
    @SerializedName("userprofile")
    @Expose
    public UserInfo userProfile;

    @SerializedName("userbaseinfo")
    @Expose
    public UserInfo userBaseInfo;

    @SerializedName("userprofiles")
    @Expose
    public List<UserInfo> userProfiles;

    public static final TypeToken<ResponseWrapper<UserInfoResponse>> typeToken() {
        return new TypeToken<ResponseWrapper<UserInfoResponse>>() {
        };
    }
}
