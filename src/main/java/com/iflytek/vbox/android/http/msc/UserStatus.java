/*
 * Gson model for user status flags. The constructor reads a stored value from VboxPrefs and
 * normalises it into qqMusicVip, which is private and reaches JSON only through Gson's field
 * access.
 */
package com.iflytek.vbox.android.http.msc;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.VboxPrefs;

public class UserStatus {

    @Expose
    @SerializedName("isqqmusicvip")
    private String qqMusicVip = "0";


    public UserStatus() {
        initQQVip();
    }

    private  void initQQVip(){
        String qqvip = VboxPrefs.getInstance().getQqVip();
        updateQqMusicVip(qqvip);
    }

    /**
     * Only the exact string "1" gives "1". Null, empty or any other value gives "0", so the field
     * always holds one of the two.
     */
    private void updateQqMusicVip(String qqVip) {
        Log.v("vboxtag","QQ会员 : "+qqVip);
        if (StringUtils.equals(qqVip, "1")) {
            qqMusicVip = "1";
        } else {
            qqMusicVip = "0";
        }
    }
}
