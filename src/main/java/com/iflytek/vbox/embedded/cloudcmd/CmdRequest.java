/*
 * Builds a command request that Gson serializes; the constructors chain so the one-argument form
 * always runs first, filling ip, imei, mappedid and tel before page and params are set.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.phone.PhoneInfo;
import com.iflytek.vbox.android.util.NetworkUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.ChatApplication;

    public class CmdRequest {
        @SerializedName("ip")
        @Expose
        public String ip = "";
        @SerializedName("imei")
        @Expose
        public String imei = "";
        @SerializedName("cmd")
        @Expose
        public String cmd = "";
        @SerializedName("page")
        @Expose
        public String page = "";
        @SerializedName("mappedid") 
        @Expose
        public String mappedId = "";
        @SerializedName("tel")
        @Expose
        public String tel = "";
        @SerializedName("params")
        @Expose
        public String params = "";

    /**
     * Reads the local IP, the device id through the application context, and the stored user id
     * and bound phone from preferences; cmd is stored exactly as given.
     */
    public CmdRequest(String pcmd) {
        ip = NetworkUtil.getLocalIpAddress();

        imei = PhoneInfo.getInstance(ChatApplication.getAppContext()).getDeviceId();

        mappedId = VboxPrefs.getInstance().getJdUserIdValue();

        tel = VboxPrefs.getInstance().getVboxBindPhone();

        cmd = pcmd;
    }

    public CmdRequest(String pcmd, String ppage) {
        this(pcmd);
        this.page =ppage;
    }

    /**
     * Calls the two-argument form, so a three-argument request carries the device fields, cmd,
     * page and params; any field never assigned keeps its empty-string default.
     */
    public CmdRequest(String pcmd, String ppage, String pparams)
    {
        this(pcmd,ppage);
        this.params =pparams;
    }
}
