/*
 * Gson model of a local "bindsuccess" message. LocalConnector parses it from JSON, then replaces
 * userId and vboxId with the values it decrypts from uid and vid whenever decryption returns a
 * result.
 */
package com.iflytek.vbox.embedded.local;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BindSuccessEntity {

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("sn")
    @Expose
    public String sn;

    @SerializedName("vboxid")
    @Expose
    public String vboxId;

    @SerializedName("userid")
    @Expose
    public String userId;

    @SerializedName("uid")
    @Expose
    public String uid;

    @SerializedName("vid")
    @Expose
    public String vid;

    @SerializedName("ssid")
    @Expose
    public String ssid;

    @SerializedName("bssid")
    @Expose
    public String bssid;

    @Override
    public String toString() {
        // Prints under the label UdpBindSuccessEntity and leaves out uid and vid.
        return "UdpBindSuccessEntity [mType=" + type + ", mSn=" + sn
                + ", mVboxid=" + vboxId + ", mUserId=" + userId + ", mSsid="
                + ssid + ", mBssid=" + bssid + "]";
    }

}
