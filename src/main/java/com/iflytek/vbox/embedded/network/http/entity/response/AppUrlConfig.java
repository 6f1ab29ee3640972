/*
 * Holds a set of server-supplied page and video addresses plus string switches, filled by Gson
 * from a JSON object whose keys are named by each @SerializedName. Every field is public and has
 * an initializer, and the class keeps its implicit no-arg constructor, so Gson starts from these
 * defaults and overwrites only the fields whose keys are present. A missing key leaves an address
 * empty or a flag at its default. Flags are strings, not booleans, so callers compare text such as
 * "0" or "1".
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No method here reads or checks these values, so consumers must handle an address that is empty,
 * relative or absolute.
 */
public class AppUrlConfig {
    /**
     * H5页面基础地址
     */
    @SerializedName("baseurl")
    @Expose
    public String baseUrl = "";
    /**
     * 装机帮手地址
     */
    @SerializedName("furnishingUrl")
    @Expose
    public String furnishingUrl = "";
    /**
     * 帮助地址
     */
    @SerializedName("helpUrl")
    @Expose
    public String helpUrl = "";
    /**
     * 关于地址
     */
    @SerializedName("aboutUrl")
    @Expose
    public String aboutUrl = "";
    /**
     * AP状态配网地址
     */
    @SerializedName("apurl")
    @Expose
    public String apUrl = "";
    /**
     * AP状态配网标志
     */
    @SerializedName("ap")
    @Expose
    public String apFlag = "0";
    /**
     * Ultra填充地址
     */
    @SerializedName("ultraurl")
    @Expose
    public String ultraUrl = "";
    /**
     * Wifi帮助
     */
    @SerializedName("wifiHelpUrl")
    @Expose
    public String wifiHelpUrl = "";
    /**
     * Danceurl填充地址
     */
    @SerializedName("danceurl")
    @Expose
    public String danceUrl = "";
    /**
     * Mutualurl填充地址
     */
    @SerializedName("mutualurl")
    @Expose
    public String mutualUrl = "";
    /**
     * Youthurl地址
     */
    @SerializedName("youthurl")
    @Expose
    public String youthUrl = "";
    /**
     * youth_iswifion
     */
    @SerializedName("youth_iswifion")
    @Expose
    public String youthIsWifiOn = "1";
    /**
     * smart_url
     */
    @SerializedName("smart_url")
    @Expose
    public String smartUrl = "";
    /**
     * smart_url_new
     */
    @SerializedName("smart_url_new")
    @Expose
    public String smartUrlNew = "";

    /**
     * Empty unless the response carries share_url; like the other addresses, it is stored exactly
     * as received.
     */
    @SerializedName("share_url")
    @Expose
    public String shareUrl = "";


    @SerializedName("hl01_video_url")
    @Expose
    public String hl01VideoUrl = "";

    /**
     * Defaults to "1" rather than "0", as youthIsWifiOn and philipsIsWifiOn do, so an absent key
     * yields "1".
     */
    @SerializedName("hl01_iswifion")
    @Expose
    public String hl01IsWifiOn = "1";

    @SerializedName("new_ap_video_url")
    @Expose
    public String newApVideoUrl = "";

    @SerializedName("batman_video_url")
    @Expose
    public String batmanVideoUrl = "";

    /**
     * 智能语音控制相关视频
     */
    @SerializedName("voice_control_url")
    @Expose
    public String voiceControlUrl = "";

    /**
     * 是否启用咪咕H5
     */
    @SerializedName("migu_h5")
    @Expose
    public String miguH5Flag = "0";


    /**
     * 飞利浦开关
     */
    @SerializedName("philips_iswifion")
    @Expose
    public String philipsIsWifiOn = "1";
    /**
     * 咪咕H5地址
     */
    @SerializedName("miguh5_url")
    @Expose
    public String miguH5Url = "";

    @SerializedName("ol01_video_url")
    @Expose
    public String ol01VideoUrl = "";


    @SerializedName("hl02_video_url")
    @Expose
    public String hl02VideoUrl = "";

    @SerializedName("edifier_video_url")
    @Expose
    public String edifierVideoUrl = "";

    @SerializedName("edifier2000_video_url")
    @Expose
    public String edifier2000VideoUrl = "";

    @SerializedName("cl01_video_url")
    @Expose
    public String cl01VideoUrl = "";

    @SerializedName("a3_video_url")
    @Expose
    public String a3VideoUrl = "";

    @SerializedName("sony_video_url")
    @Expose
    public String sonyVideoUrl = "";

    /**
     * 禁止使用京东能力开放平台接口
     */
    @SerializedName("forbid_JDApp")
    @Expose
    public String forbidJdApp = "0";


    @SerializedName("copyright_statement")
    @Expose
    public String copyrightStatement = "";

    @SerializedName("voiceprint_explain_url")
    @Expose
    public String voiceprintExplainUrl = "";

    @SerializedName("call_explain_url")
    @Expose
    public String callExplainUrl = "";

    /**
     * 是否使用导入歌单功能
     */
    @SerializedName("import_song_list")
    @Expose
    public String importSongList = "0";

    @SerializedName("privacy_policy_url")
    @Expose
    public String privacyPolicyUrl = "";

    @SerializedName("copyright_statement_url")
    @Expose
    public String copyrightStatementUrl = "";

    @SerializedName("about_topper_url")
    @Expose
    public String aboutTopperUrl = "";

    @SerializedName("help_topper_url")
    @Expose
    public String helpTopperUrl = "";

}
