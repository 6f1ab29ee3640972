/*
 * Builds the reqbase client description that goes with each ApiRequest, as one shared instance
 * created on first use. getInstance writes the caller's physical-address and vbox-id overrides
 * into static fields before constructing or refreshing, because initAccountInfo reads them. The
 * first call fills account fields, then device fields, then fixed defaults. Later calls rerun only
 * the account step, so device data and language are captured once per process. Every holder of the
 * instance sees the overrides from the most recent call.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.phone.NetworkUtils;
import com.iflytek.utils.phone.PhoneInfo;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.MacUtils;
import com.iflytek.vbox.embedded.common.AppStorageConfig;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.ChatApplication;

import java.util.Locale;

import org.droidparts.util.AppUtils;

/**
 * 基本信息
 */
public class ClientInfo2 {
    @Expose
    @SerializedName("appid")
    public String appId = "";//app应用标识 接入平台方标识
    @Expose
    @SerializedName("bizid")
    public String bizId = "";//业务标识
    /**
     * Always set to 2 by initDefaults.
     */
    @Expose
    @SerializedName("ctype")
    public int ctype;
    @Expose
    @SerializedName("imei")
    public String imei = "";//唯一标识id
    @Expose
    @SerializedName("versionno")
    public String versionNo = "";//应用版本
    @Expose
    @SerializedName("protocolno")
    public String protocolNo = "";//协议版本
    @Expose
    @SerializedName("osid")
    public String osId = "";//操作系统
    @Expose
    @SerializedName("downchannelid")
    public String downChannelId = "";//渠道id
    @Expose
    @SerializedName("imsi")
    public String imsi = "";
    @Expose
    @SerializedName("apn")
    public String apn = "";//移动客户端网络类型
    @Expose
    @SerializedName("usertelno")
    public String userTelNo = "";//用户电话
    @Expose
    @SerializedName("cellphonemodel")
    public String cellPhoneModel = "";//手机型号
    @Expose
    @SerializedName("nickname")
    public String nickname = "";//昵称
    @Expose
    @SerializedName("usersexual")
    public String userSexual = "";//性别
    @Expose
    @SerializedName("physicaladdress")
    public String physicalAddress = "";//音箱名称
    /**
     * Holds the same value as physicalAddress whenever initAccountInfo assigns either one.
     */
    @Expose
    @SerializedName("vbox")
    public String vbox = "";//音箱名称 physicaladdress 与vbox 的作用是一样的
    @Expose
    @SerializedName("vboxid")
    public String vboxId = "";//音箱id
    @Expose
    @SerializedName("clientip")
    public String clientIp = "";
    @Expose
    @SerializedName("groupcode")
    public String groupCode = "";
    @Expose
    @SerializedName("romversion")
    public String romVersion = "";//系统版本
    @Expose
    @SerializedName("userid")
    public String userId = "";//用户id
    @Expose
    @SerializedName("lang")
    public String lang = "";//zh-Hans / en (中文版/英文版)
    @Expose
    @SerializedName("mac")
    public String mac = "";//mac地址

    /**
     * These are set on every getInstance call and read by initAccountInfo, so they must be written
     * before it runs.
     */
    private static String overridePhysicalAddress = "";
    private static String overrideVboxId = "";

    /**
     * Account info runs first, then device info, then defaults; none of the three reads fields set
     * by the others.
     */
    private ClientInfo2() {
        initAccountInfo();
        initDeviceInfo();
        initDefaults();
    }

    private void initDefaults() {
        osId = "Android";
        ctype = 2;
        // Any default locale whose language is not en, for example fr, falls to zh-Hans.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
            lang = "en";
        } else {
            lang = "zh-Hans";
        }
    }

    private void initDeviceInfo() {
        Context context = ChatApplication.getAppContext();
        versionNo = AppUtils.getVersionName(ChatApplication.getAppContext(), false);
        imsi = PhoneInfo.getInstance(context).getSubscriberId();
        // Resolved after imsi, using the telephony id first and falling back to an app-level id.
        imei = resolveImei(context);
        mac = MacUtils.getMacAddress(context);
        LogUtil.debug("mac", "mac = " + mac);
        clientIp = "1";
        groupCode = AppStorageConfig.getInstance().getPublicDirName();
        cellPhoneModel = android.os.Build.MODEL;
    }

    private void initAccountInfo() {
        AppStorageConfig appConfig = AppStorageConfig.getInstance();
        appId = DeviceSkinManager.getInstance().getUserCityName();
        bizId = DeviceSkinManager.getInstance().getUserDistrictName();
        protocolNo = appConfig.getProtocolVersion();
        downChannelId = appConfig.getDownChannelId();
        apn = NetworkUtils.getApnName(ChatApplication.getAppContext());

        // An empty override counts as absent: the stored linked name is used instead, and if that
        // is null both fields keep their earlier values.
        if (StringUtils.isNotEmpty(overridePhysicalAddress)) {
            physicalAddress = overridePhysicalAddress;
            vbox = overridePhysicalAddress;
        } else {
            if (VboxPrefs.getInstance().getLinkVboxName(false) != null) {
                physicalAddress = VboxPrefs.getInstance()
                        .getLinkVboxName(false);
                vbox = VboxPrefs.getInstance().getLinkVboxName(false);
            }
        }
        // Only null counts as absent here, so an empty id string replaces the stored id. A
        // ApiRequest(param) call passes null, which reads the currently linked id from prefs.
        if (overrideVboxId != null) {
            vboxId = overrideVboxId;
        } else {
            vboxId = VboxPrefs.getInstance().getNowLinkVboxId();
        }
        userId = VboxPrefs.getInstance().getJdUserId();
    }

    /**
     * Returns the telephony device id, or the app-level id when that is empty.
     */
    private String resolveImei(Context context) {
        String deviceImei = PhoneInfo.getInstance(context).getDeviceId();
        if (StringUtils.isEmpty(deviceImei)) {
            deviceImei = AppUtils.getDeviceId(context);
        }
        return deviceImei;
    }


    private static ClientInfo2 instance = null;

    /**
     * On the first call the constructor reads the overrides. On later calls only account fields
     * are refreshed, so mac, imei, versionNo and lang keep their first values.
     */
    public static ClientInfo2 getInstance(String overridePhysicalAddress,
                                          String overrideVboxId) {
        ClientInfo2.overridePhysicalAddress = overridePhysicalAddress;
        ClientInfo2.overrideVboxId = overrideVboxId;
        if (instance == null) {
            instance = new ClientInfo2();
        } else {
            instance.initAccountInfo();
        }
        return instance;
    }
}
