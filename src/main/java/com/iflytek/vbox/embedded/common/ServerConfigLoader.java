/*
 * Holds built-in defaults for the server base URL, web page URLs and string flags, and pushes them
 * or server-supplied values into VboxPrefs. applyDefaults writes every default, taking the base
 * URL from AppStorageConfig rather than from its own field. applyServerConfig parses a JSON string
 * into AppUrlConfig and, for most fields, writes a pref only when the server value is non-empty.
 * Running applyDefaults before applyServerConfig therefore keeps defaults wherever the response is
 * silent. The smart URL and the H5 share URL are the exceptions, because applyServerConfig always
 * writes them.
 */
package com.iflytek.vbox.embedded.common;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.network.http.entity.response.AppUrlConfig;

/**
 * 从服务器获取app配置，默认配置如下
 */
public class ServerConfigLoader {

	// 服务器
	private static String serverBaseUrl = "http://proxy.service.example/vboxserver/";
	// 装修url
	private static String furnishingPageUrl = "http://upload.service.example/pages/furnishing/index.html";
	// 帮助url
	private static String helpPageUrl = "http://upload.service.example/static/plain/help.html";
	// 关于url
	private static String aboutPageUrl = "http://upload.service.example/static/plain/about.html";

	/**
	 * String flags passed to the four availability setters in applyDefaults. A server value
	 * replaces each one only when it is non-empty.
	 */
	private static String defaultOptionZero = "0";
	private static String defaultOptionOne = "1";
	private static String defaultOptionTwo = "1";
	private static String defaultOptionThree = "1";
	/**
	 * applyDefaults stores these empty strings, so the matching prefs hold "" until a response
	 * supplies a value.
	 */
	private static String optionalValueI = "";
	private static String optionalValueJ = "";
	private static String optionalValueK = "";
    private static String optionalValueL = "";
	// lw帮助页面
	private static String lwHelpPageUrl = "http://upload.service.example/static/plain/lw_help.html";
	private static String optionalValueN = "";
	private static String optionalValueO = "";
	// 智能家居
	private static String smarthomeIndexNewUrl = "http://upload.service.example/static/smarthome/index_new.html";
	private static String smarthomePageUrl = "http://upload.service.example/static/smarthome/index.html";
	private static String musicSharePlayerUrl = "http://upload.service.example/static/musicshare/player.html";
	/**
	 * applyDefaults does not assign these in letter order: W goes to the new AP video setter, Y to
	 * the setter after it, and X to the Hl02 setter.
	 */
	private static String optionalUrlS = "";
	private static String optionalUrlT = "";
	private static String optionalUrlU = "";
	private static String optionalUrlV = "";
	private static String optionalUrlW = "";
	private static String optionalUrlX = "";
	private static String optionalUrlY = "";
	private static String optionalUrlZ = "";
	private static String optionalUrlA = "";
	private static String optionalUrlB = "";
	private static String optionalUrlC = "";
	private static String voiceOperPageUrl = "http://upload.service.example/static/voice_oper/index.html";
	private static String statementPageUrl = "http://upload.service.example/static/plain/statement.html";
	private static String voiceprintInstrUrl = "http://upload.service.example/static/afanty_instr/voiceprint_instr.html";
	private static String callInstrUrl = "http://upload.service.example/static/afanty_instr/call_instr.html";

	/**
	 * Every setter here overwrites what is stored, so calling this after applyServerConfig
	 * discards server values for these prefs. Server-only prefs such as the privacy policy URL are
	 * left untouched.
	 */
	public static void applyDefaults() {
		serverBaseUrl = AppStorageConfig.getInstance().getBaseUrl();
		VboxPrefs.getInstance().setBaseUrl(serverBaseUrl);
		VboxPrefs.getInstance().setFurnishingUrl(furnishingPageUrl);
		VboxPrefs.getInstance().setHelpUrl(helpPageUrl);
		VboxPrefs.getInstance().setAboutUrl(aboutPageUrl);
		VboxPrefs.getInstance().setApAvi(defaultOptionZero);
		VboxPrefs.getInstance().setYouthAvi(defaultOptionOne);
		VboxPrefs.getInstance().setHl01Avi(defaultOptionTwo);
		VboxPrefs.getInstance().setPhilipsAvi(defaultOptionThree);
		VboxPrefs.getInstance().setMiguH5(optionalValueI);
		VboxPrefs.getInstance().setUltraUrl(optionalValueJ);
		VboxPrefs.getInstance().setMutualUrl(optionalValueK);
        VboxPrefs.getInstance().setApUrl(optionalValueL);
		VboxPrefs.getInstance().setWifiHelpUrl(lwHelpPageUrl);
		VboxPrefs.getInstance().setDanceUrl(optionalValueN);
		VboxPrefs.getInstance().setYouthUrl(optionalValueO);
		VboxPrefs.getInstance().setSmartUrl(smarthomePageUrl);
		VboxPrefs.getInstance().setShareUrl(musicSharePlayerUrl);
		VboxPrefs.getInstance().setMiguh5Url(optionalUrlS);
		VboxPrefs.getInstance().setHl01VideoUrl(optionalUrlT);
		VboxPrefs.getInstance().setOl01VideoUrl(optionalUrlU);
		VboxPrefs.getInstance().setCl01VideoUrl(optionalUrlV);
		
		VboxPrefs.getInstance().setNewApVideoUrl(optionalUrlW);
		
		VboxPrefs.getInstance().setBatmanVideoUrl(optionalUrlY);
		// The show flag is set to true even though the paired video URL default is empty.
		VboxPrefs.getInstance().setShowBatmanLinknet(true);
		
		VboxPrefs.getInstance().setHl02VideoUrl(optionalUrlX);
		VboxPrefs.getInstance().setEdifierVideoUrl(optionalUrlZ);
		VboxPrefs.getInstance().setEdifier2000VideoUrl(optionalUrlA);
		VboxPrefs.getInstance().setA3VideoUrl(optionalUrlB);
		VboxPrefs.getInstance().setSonyVideoUrl(optionalUrlC);
		VboxPrefs.getInstance().setVoiceApControlUrl(voiceOperPageUrl);
		
		VboxPrefs.getInstance().setCopyrightstatementUrl(statementPageUrl);
		VboxPrefs.getInstance().setCallExplainUrl(callInstrUrl);
		VboxPrefs.getInstance().setVoiceprintExplainUrl(voiceprintInstrUrl);
	}

	/**
	 * Null or empty content does nothing, and so does a null parse result. Fields that are absent
	 * or empty in the response leave their prefs unchanged except where noted below.
	 */
	public static void applyServerConfig(String content) {
		if (StringUtils.isNotEmpty(content)) {
			AppUrlConfig config = JsonUtils.fromJson(content, AppUrlConfig.class);
			if (config != null) {
				if (StringUtils.isNotEmpty(config.baseUrl)) {
					VboxPrefs.getInstance().setBaseUrl(config.baseUrl);
					// Runs only when the response carries a base URL, and only after the new value
					// has been stored in prefs.
					ServerUrls.updateBaseUrl();
				}
				if (StringUtils.isNotEmpty(config.furnishingUrl)) {
					VboxPrefs.getInstance().setFurnishingUrl(
							config.furnishingUrl);
				}
				if (StringUtils.isNotEmpty(config.helpUrl)) {
					VboxPrefs.getInstance().setHelpUrl(config.helpUrl);
				}
				if (StringUtils.isNotEmpty(config.aboutUrl)) {
					VboxPrefs.getInstance().setAboutUrl(config.aboutUrl);
				}
				if (StringUtils.isNotEmpty(config.apFlag)) {
					VboxPrefs.getInstance().setApAvi(config.apFlag);
				}
				if (StringUtils.isNotEmpty(config.youthIsWifiOn)) {
					VboxPrefs.getInstance().setYouthAvi(config.youthIsWifiOn);
				}
				if (StringUtils.isNotEmpty(config.hl01IsWifiOn)) {
					VboxPrefs.getInstance().setHl01Avi(config.hl01IsWifiOn);
				}
				if (StringUtils.isNotEmpty(config.philipsIsWifiOn)) {
					VboxPrefs.getInstance().setPhilipsAvi(
							config.philipsIsWifiOn);
				}
				if (StringUtils.isNotEmpty(config.miguH5Flag)) {
					VboxPrefs.getInstance().setMiguH5(config.miguH5Flag);
				}
				if (StringUtils.isNotEmpty(config.ultraUrl)) {
					VboxPrefs.getInstance().setUltraUrl(config.ultraUrl);
				}
				if (StringUtils.isNotEmpty(config.mutualUrl)) {
					VboxPrefs.getInstance().setMutualUrl(config.mutualUrl);
				}
				if (StringUtils.isNotEmpty(config.apUrl)) {
					VboxPrefs.getInstance().setApUrl(config.apUrl);
				}

				if (StringUtils.isNotEmpty(config.wifiHelpUrl)) {
					VboxPrefs.getInstance().setWifiHelpUrl(config.wifiHelpUrl);
				}
				if (StringUtils.isNotEmpty(config.danceUrl)) {
					VboxPrefs.getInstance().setDanceUrl(config.danceUrl);
				}
				if (StringUtils.isNotEmpty(config.youthUrl)) {
					VboxPrefs.getInstance().setYouthUrl(config.youthUrl);
				}
				// This pref is always written: with smartUrlNew when it is non-empty, otherwise
				// with smartUrl as parsed, even when that is empty.
				if (StringUtils.isNotEmpty(config.smartUrlNew)) {
					VboxPrefs.getInstance().setSmartUrl(config.smartUrlNew);
				} else {
					VboxPrefs.getInstance().setSmartUrl(config.smartUrl);
				}
				// applyDefaults does not call these five setters, so their prefs keep any earlier
				// stored value until a response supplies one.
				if (StringUtils.isNotEmpty(config.importSongList)) {
					VboxPrefs.getInstance().setImportSongList(config.importSongList);
				}
				if (StringUtils.isNotEmpty(config.privacyPolicyUrl)) {
					VboxPrefs.getInstance().setPrivacyPolicyUrl(config.privacyPolicyUrl);
				}
				if (StringUtils.isNotEmpty(config.copyrightStatementUrl)) {
					VboxPrefs.getInstance().setCopyrightStatementUrl(config.copyrightStatementUrl);
				}
				if (StringUtils.isNotEmpty(config.aboutTopperUrl)) {
					VboxPrefs.getInstance().setAboutTopperUrl(config.aboutTopperUrl);
				}
				if (StringUtils.isNotEmpty(config.helpTopperUrl)) {
					VboxPrefs.getInstance().setHelpTopperUrl(config.helpTopperUrl);
				}
				if (StringUtils.isNotEmpty(config.shareUrl)) {
					String shareUrl = config.shareUrl;
					if (!shareUrl.startsWith("http://") && !shareUrl.startsWith("https://")) {
						shareUrl = "http://" + shareUrl;
					}
					VboxPrefs.getInstance().setShareUrl(shareUrl);
				}
				if (StringUtils.isNotEmpty(config.miguH5Url)) {
					String miguH5Url = config.miguH5Url;
					if (!miguH5Url.startsWith("http://") && !miguH5Url.startsWith("https://")) {
						miguH5Url = "http://" + miguH5Url;
					}
					VboxPrefs.getInstance().setMiguh5Url(miguH5Url);
				}else {
					VboxPrefs.getInstance().setMiguh5Url("");
				}
				if (StringUtils.isNotEmpty(config.hl01VideoUrl)) {
					String link = config.hl01VideoUrl;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					VboxPrefs.getInstance().setHl01VideoUrl(link);
				}
				if (StringUtils.isNotEmpty(config.ol01VideoUrl)) {
					String link = config.ol01VideoUrl;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					VboxPrefs.getInstance().setOl01VideoUrl(link);
				}
				if (StringUtils.isNotEmpty(config.cl01VideoUrl)) {
					String link = config.cl01VideoUrl;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					VboxPrefs.getInstance().setCl01VideoUrl(link);
				}
				if (StringUtils.isNotEmpty(config.newApVideoUrl)) {
					String link = config.newApVideoUrl;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					VboxPrefs.getInstance().setNewApVideoUrl(link);
				}
				
				// This field uses isNotBlank, so a whitespace-only value is skipped here, while
				// the isNotEmpty checks elsewhere would accept it. When a value is accepted it is
				// logged and the show flag is set to true.
				if (StringUtils.isNotBlank((CharSequence) config.batmanVideoUrl)) {
					String link = config.batmanVideoUrl;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					LogUtil.debug("", "batman:" + link);
					VboxPrefs.getInstance().setBatmanVideoUrl(link);
					VboxPrefs.getInstance().setShowBatmanLinknet(true);
				}
				
				if (StringUtils.isNotEmpty(config.hl02VideoUrl)) {
					String link = config.hl02VideoUrl;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					VboxPrefs.getInstance().setHl02VideoUrl(link);
				}
				if (StringUtils.isNotEmpty(config.edifierVideoUrl)) {
					String link = config.edifierVideoUrl;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					VboxPrefs.getInstance().setEdifierVideoUrl(link);
				}
				if (StringUtils.isNotEmpty(config.edifier2000VideoUrl)) {
					String link = config.edifier2000VideoUrl;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					VboxPrefs.getInstance().setEdifier2000VideoUrl(link);
				}
				if (StringUtils.isNotEmpty(config.a3VideoUrl)) {
					String link = config.a3VideoUrl;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					VboxPrefs.getInstance().setA3VideoUrl(link);
				}
				if (StringUtils.isNotEmpty(config.sonyVideoUrl)) {
					String link = config.sonyVideoUrl;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					VboxPrefs.getInstance().setSonyVideoUrl(link);
				}
				if (StringUtils.isNotEmpty(config.voiceControlUrl)) {
					String link = config.voiceControlUrl;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					VboxPrefs.getInstance().setVoiceApControlUrl(link);
				}
				if (StringUtils.isNotEmpty(config.copyrightStatement)) {
					String link = config.copyrightStatement;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					VboxPrefs.getInstance().setCopyrightstatementUrl(link);
				}
				if (StringUtils.isNotEmpty(config.voiceprintExplainUrl)) {
					String link = config.voiceprintExplainUrl;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					VboxPrefs.getInstance().setVoiceprintExplainUrl(link);
				}
				if (StringUtils.isNotEmpty(config.callExplainUrl)) {
					String link = config.callExplainUrl;
					if (!link.startsWith("http://") && !link.startsWith("https://")) {
						link = "http://" + link;
					}
					VboxPrefs.getInstance().setCallExplainUrl(link);
				}	

				// Stored as-is without scheme handling. applyDefaults has no default for it.
				if (StringUtils.isNotEmpty(config.forbidJdApp)) {
					VboxPrefs.getInstance().setForbidJdapp(config.forbidJdApp);
				}				
			}
		}
	}

}
