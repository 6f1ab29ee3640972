/*
 * Keeps the app's settings, login data, device links and server-supplied URLs in Android
 * SharedPreferences, reached through one lazily created shared instance. Most members are a getter
 * and setter over a single key, and the getter supplies a default when the key is absent. Some
 * setters return the boolean from commit and others discard it. A few entries are transformed on
 * the way in and out: the wifi SSID list is encrypted and Base64-encoded, the associate and
 * application histories are Java-serialized, Base64-encoded and kept most-recent-first, and the
 * bound phone number passes through ImrCodec. Some keys are built at call time from the user
 * region or the JD user id, and buildRequestJson and getUserToken assemble or extract data from
 * other stored entries.
 */
package com.iflytek.vbox.embedded.common;

import android.content.Context;
import android.util.Base64;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.phone.PhoneInfo;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.account.RecentDeviceCache;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.embedded.cloudcommand.CipherUtils;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.voice.imr.ImrCodec;
import com.ixrivio.speakerapp.ChatApplication;
import com.ixrivio.speakerapp.data.UserDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.persist.AbstractPrefsManager;

/**
 * All persistent state lives in the preferences returned by getPreferences(), and the only field
 * is the singleton reference. Every getter therefore reads the stored value afresh, and every
 * setter's change is visible to the next read from any caller.
 */
public class VboxPrefs extends AbstractPrefsManager {

	/**
	 * Set on the first getInstance call and never cleared in this class, so the same instance
	 * serves the rest of the process.
	 */
	private static VboxPrefs instance;

	/**
	 * Private, so instances come only from getInstance, which passes
	 * ChatApplication.getAppContext().
	 */
	private VboxPrefs(Context context) {
		super(context, 1);
	}

	public static VboxPrefs getInstance() {
		// The first caller builds the instance and later callers get that same object back.
		if (instance == null) {
			instance = new VboxPrefs(ChatApplication.getAppContext());
		}
		return instance;
	}

	public boolean setBaseUrl(String baseUrl) {
		// When StringUtils.isBlank accepts the input, the key is removed rather than stored, so
		// getBaseUrl then falls back to its null default instead of returning the blank text.
		if (StringUtils.isBlank(baseUrl)) {
			return getPreferences().edit().remove(KEY_BASE_URL).commit();
		}

		return this.saveString(KEY_BASE_URL, baseUrl);
	}

	public String getBaseUrl() {
		// The default is null rather than "", so callers can tell that no base URL is stored.
		return getPreferences().getString(KEY_BASE_URL, null);
	}

	// 获取图片域名
	public String getImgBaseUrl() {
		// Like getBaseUrl, this returns null rather than "" when nothing is stored under the key.
		return getPreferences().getString(KEY_IMG_BASE_URL, null);
	}

	public boolean setNowVersion(String version) {
		// Returns the boolean produced by the inherited saveString.
		return this.saveString(KEY_NOW_VERSION, version);
	}

	public boolean setNowLinkVboxId(String id) {
		return this.saveString(KEY_NOW_LINK_VBOX_ID, id);
	}

	public String getNowLinkVboxId() {
		// The default is "" when no vbox id has been saved.
		return getPreferences().getString(KEY_NOW_LINK_VBOX_ID, "");
	}

	public boolean setFileMd5(String md5) {
		return this.saveString(KEY_FILE_MD5, md5);
	}

	public String getFileMd5() {
		return getPreferences().getString(KEY_FILE_MD5, "");
	}

	/**
	 * 根据 isNewVbox 存入新旧两个键之一
	 */
	public boolean setLinkVboxName(String vboxName, boolean isNewVbox) {
		// The flag picks one of two separate keys. A name saved with true is invisible to
		// getLinkVboxName(false), and the reverse also holds, so readers must pass the same flag
		// the writer used. buildRequestJson reads with false.
		if (isNewVbox) {
			return getPreferences().edit()
					.putString(KEY_NOW_LINK_VBOX_NAME, vboxName).commit();
		} else {
			return getPreferences().edit()
					.putString(KEY_VBOX_IDENTIFICATION, vboxName).commit();
		}
	}

	public String getLinkVboxName(boolean isNewVbox) {
		if (isNewVbox) {
			// The true branch reads KEY_NOW_LINK_VBOX_NAME and the false branch reads
			// KEY_VBOX_IDENTIFICATION. Both default to "".
			return getPreferences().getString(KEY_NOW_LINK_VBOX_NAME, "");
		} else {
			return getPreferences().getString(KEY_VBOX_IDENTIFICATION, "");
		}
	}

	public String getUserLoginInfo() {
		return getPreferences().getString(KEY_USER_LOGIN_INFO, "");
	}

	public void setUserLoginInfoJson(String userLoginInfoJson) {
		// Stored under KEY_USER_LOGIN_INFO_JSON. getUserLoginInfo reads the separate
		// KEY_USER_LOGIN_INFO entry, not this one.
		getPreferences().edit()
				.putString(KEY_USER_LOGIN_INFO_JSON, userLoginInfoJson)
				.commit();
	}

	public String getUserLoginInfoJson() {
		return getPreferences().getString(KEY_USER_LOGIN_INFO_JSON, "");
	}

	// wifi SSID 列表，加密后以 Base64 存储
	public void setWifiSsidList(String json) {
		try {
			// Null or empty input writes nothing, so any previously stored list stays in place.
			if (StringUtils.isNotEmpty(json)) {
				// The cipher key is the first eight characters of a fixed literal. getWifiSsidList
				// repeats the same derivation, so the two must change together or lists stored
				// earlier can no longer be decrypted.
				String key = "DES/ECB/PKCS7Padding".substring(0, 8);
				// String.getBytes() uses the platform default charset, and the getter rebuilds the
				// text with new String(byte[]) using the same default.
				byte[] temp = CipherUtils.encrypt(json.getBytes(), key.getBytes());
				// A null or empty result from CipherUtils.encrypt skips the write and leaves the
				// old value untouched. Any exception is caught, and the method returns without
				// saving.
				if (temp != null && temp.length > 0) {
					String mStr = Base64.encodeToString(temp, Base64.DEFAULT);
					getPreferences().edit()
							.putString(KEY_WIFI_SSID_LIST, mStr).commit();
				}
			}
		}catch (Exception e){}

	}

	public String getWifiSsidList() {
		try {
			// A missing key yields "", which skips decoding and falls through to the final return
			// "".
			String temp = getPreferences().getString(KEY_WIFI_SSID_LIST, "");
			if (StringUtils.isNotEmpty(temp)) {
				String key = "DES/ECB/PKCS7Padding".substring(0, 8);
				// Base64.DEFAULT matches the flag used when the list was encoded.
				byte[] mStr = Base64.decode(temp, Base64.DEFAULT);
				// Any exception from decoding or decryption is swallowed. Callers get "" for both
				// a missing entry and an unreadable one and cannot tell them apart.
				byte[] mObj = CipherUtils.decrypt(mStr, key.getBytes());
				if (mObj != null && mObj.length > 0) {
					return new String(mObj);
				}
			}
		}catch (Exception e){}
		return "";
	}

	public void setThirdLoginInfoJson(String userLoginInfoJson) {
		// Stored verbatim under its own key, with no encryption or encoding.
		getPreferences().edit()
				.putString(KEY_THIRD_LOGIN_INFO_JSON, userLoginInfoJson)
				.commit();
	}

	public String getThirdLoginInfoJson() {
		return getPreferences().getString(KEY_THIRD_LOGIN_INFO_JSON, "");
	}

	// 启动图
	public String getSplashInfo() {
		// No setter for this key appears in this class. The default is "".
		return getPreferences().getString(KEY_SPLASH_INFO, "");
	}

	/**
	 * 联想的历史记录
	 */
	public boolean saveAssociateHistory(List<String> listHistory) {
		// Serializes the whole list with ObjectOutputStream, Base64-encodes it with flag 0
		// (Base64.DEFAULT, which wraps lines), and commits it as one string. Returns the commit
		// result, or false when an IOException occurs.
		boolean flag = false;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			// The list's runtime class goes into the stream, so the reader gets back that same
			// class. A null argument is written as a serialized null.
			out.writeObject(listHistory);
			String memberPhonebase64 = new String(Base64.encode(
					bos.toByteArray(), 0));
			flag = getPreferences().edit()
					.putString(KEY_HISTORY_ASSOCIATE, memberPhonebase64)
					.commit();
		} catch (IOException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public boolean saveApplicationHistory(List<String> listHistory) {
		// Identical to saveAssociateHistory except for the key KEY_HISTORY_APPLICATION, so the two
		// histories never share entries.
		boolean flag = false;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(listHistory);
			String memberPhonebase64 = new String(Base64.encode(
					bos.toByteArray(), 0));
			flag = getPreferences().edit()
					.putString(KEY_HISTORY_APPLICATION, memberPhonebase64)
					.commit();
		} catch (IOException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	// 取得联想的历史记录
	@SuppressWarnings("unchecked")
	public List<String> getAssociateHistory() {
		// Starts from an empty ArrayList, so a missing key or a failed read returns an empty,
		// modifiable list.
		List<String> listHistory = new ArrayList<String>();
		ByteArrayInputStream byteIn;
		ObjectInputStream in;
		String memberPhonebase64 = getPreferences().getString(
				KEY_HISTORY_ASSOCIATE, "");
		if (!StringUtils.isEmpty(memberPhonebase64)) {
			// Decodes with flag 0 to mirror the encoder, then reads back the serialized object.
			byte[] base64 = Base64.decode(memberPhonebase64, 0);
			byteIn = new ByteArrayInputStream(base64);
			try {
				in = new ObjectInputStream(byteIn);
				// The cast is unchecked, so the stored object is returned as List<String> as it
				// is. If a serialized null was saved, this sets the result to null, which is why
				// the add and remove methods check for null.
				listHistory = (List<String>) in.readObject();
			} catch (StreamCorruptedException e) {
				// The three failure cases only print the stack trace, and the method then returns
				// the empty list it started with.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return listHistory;
	}

	@SuppressWarnings("unchecked")
	public List<String> getApplicationHistory() {
		// Same steps as getAssociateHistory, reading KEY_HISTORY_APPLICATION instead.
		List<String> listHistory = new ArrayList<String>();
		ByteArrayInputStream byteIn;
		ObjectInputStream in;
		String memberPhonebase64 = getPreferences().getString(
				KEY_HISTORY_APPLICATION, "");
		if (!StringUtils.isEmpty(memberPhonebase64)) {
			byte[] base64 = Base64.decode(memberPhonebase64, 0);
			byteIn = new ByteArrayInputStream(base64);
			try {
				in = new ObjectInputStream(byteIn);
				listHistory = (List<String>) in.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return listHistory;
	}

	/**
	 * 往历史记录的最前面添加一项，最多保留 10 项
	 */
	public void addAssociateHistory(String newHistory) {
		// Read-modify-write: the whole list is loaded, edited in memory and saved back, so nothing
		// is cached between calls.
		List<String> listContact = getAssociateHistory();
		if (null != listContact) {
			if (!listContact.contains(newHistory)) {
				// The cap applies only when the entry is new. With ten stored [a..j], adding k
				// removes j and then inserts k at index 0, giving [k, a, ..., i] with ten items. A
				// longer list saved directly loses only one item per add.
				if (listContact.size() >= 10) {
					listContact.remove(listContact.size() - 1);
				}
				listContact.add(0, newHistory);
			} else {
				// An existing entry is moved instead of duplicated. remove(Object) drops its first
				// occurrence, and the entry is then put at the front, so [a, b, c] plus b becomes
				// [b, a, c] and the size is unchanged.
				listContact.remove(newHistory);
				listContact.add(0, newHistory);
			}
		} else {
			// Reached only when the stored object deserialized to null. The new list then holds
			// just this entry.
			listContact = new ArrayList<String>();
			listContact.add(0, newHistory);
		}
		// The save result is ignored. If the commit fails, the stored history keeps its previous
		// content.
		saveAssociateHistory(listContact);
	}

	public void addApplicationHistory(String newHistory) {
		// Same move-to-front logic and ten-item cap as addAssociateHistory, applied to the
		// application history.
		List<String> listContact = getApplicationHistory();
		if (null != listContact) {
			if (!listContact.contains(newHistory)) {
				if (listContact.size() >= 10) {
					listContact.remove(listContact.size() - 1);
				}
				listContact.add(0, newHistory);
			} else {
				listContact.remove(newHistory);
				listContact.add(0, newHistory);
			}
		} else {
			listContact = new ArrayList<String>();
			listContact.add(0, newHistory);
		}
		saveApplicationHistory(listContact);
	}

	/**
	 * 从历史列表中删除一项
	 */
	public void removeAssociateHistory(String query) {
		List<String> listContact = getAssociateHistory();
		// Nothing is written when the query is absent. When it is present, remove(Object) drops
		// one occurrence and the list is saved back.
		if (null != listContact && listContact.contains(query)) {
			listContact.remove(query);
			saveAssociateHistory(listContact);
		}
	}

	public void removeApplicationHistory(String query) {
		List<String> listContact = getApplicationHistory();
		// Mirrors removeAssociateHistory for the application history.
		if (null != listContact && listContact.contains(query)) {
			listContact.remove(query);
			saveApplicationHistory(listContact);
		}
	}

	// 清除历史记录
	public void clearAssociateHistory() {
		// Saves a serialized empty list instead of removing the key, and later reads return an
		// empty list.
		saveAssociateHistory(new ArrayList<String>());
	}

	/**
	 * wifi的SSID
	 */
	public void setTheWifiName(String theWifiName) {
		getPreferences().edit().putString(KEY_THE_WIFI_NAME, theWifiName)
				.commit();
	}

	public String getTheWifiName() {
		// The default is "" when no SSID has been stored.
		return getPreferences().getString(KEY_THE_WIFI_NAME, "");
	}

	/**
	 * vbox的版本号
	 */
	public void setVboxVersion(String vboxVersion) {
		getPreferences().edit().putString(KEY_VBOX_VERSION, vboxVersion)
				.commit();
	}

	public String getVboxVersion() {
		return getPreferences().getString(KEY_VBOX_VERSION, "");
	}

	/**
	 * 手机的版本号
	 */
	public void setPhoneVersion(String phoneVersion) {
		getPreferences().edit().putString(KEY_PHONE_VERSION, phoneVersion)
				.commit();
	}

	public String getPhoneVersion() {
		return getPreferences().getString(KEY_PHONE_VERSION, "");
	}

	/**
	 * vbox 铃声版本
	 */
	public void setVboxRingVersion(String vboxRingVersion) {
		getPreferences().edit()
				.putString(KEY_VBOX_RING_VERSION, vboxRingVersion).commit();
	}

	/**
	 * vbox TTS 版本
	 */
	public void setVboxTtsVersion(String vboxTtsVersion) {
		getPreferences().edit()
				.putString(KEY_VBOX_TTS_VERSION, vboxTtsVersion).commit();
	}

	/**
	 * vbox 所在省份
	 */
	public void setVboxAreaProvince(String vboxAreaProvince) {
		getPreferences().edit()
				.putString(KEY_VBOX_AREA_PROVINCE, vboxAreaProvince).commit();
	}

	public String getVboxAreaProvince() {
		return getPreferences().getString(KEY_VBOX_AREA_PROVINCE, "");
	}

	/**
	 * vbox 所在城市
	 */
	public void setVboxAreaCity(String vboxAreaCity) {
		getPreferences().edit().putString(KEY_VBOX_AREA_CITY, vboxAreaCity)
				.commit();
	}

	public String getVboxAreaCity() {
		return getPreferences().getString(KEY_VBOX_AREA_CITY, "");
	}

	/**
	 * vboxinfo 中的省份
	 */
	public void setVboxinfoAreaProvince(String vboxinfoAreaProvince) {
		getPreferences().edit()
				.putString(KEY_VBOXINFO_AREA_PROVINCE, vboxinfoAreaProvince)
				.commit();
	}

	public String getVboxinfoAreaProvince() {
		return getPreferences().getString(KEY_VBOXINFO_AREA_PROVINCE, "");
	}

	/**
	 * 京东的用户ID
	 */
	public void setJdUserId(String jdUserId) {
		getPreferences().edit().putString(KEY_GET_JD_USERID, jdUserId).commit();
	}

	public String getJdUserId() {
		return getPreferences().getString(KEY_GET_JD_USERID, "");
	}

	/**
	 * 将当前用户与设备信息序列化为 JSON
	 */
	public String buildRequestJson(Context context) {
		String phoneNumber = "";
		// phoneNumber stays "" when the cache returns null or an empty list.
		if (RecentDeviceCache.getInstance().getDevices() != null
				&& !RecentDeviceCache.getInstance().getDevices().isEmpty()) {
			// Takes the account of the first cached entry, read as a UserProfile.
			phoneNumber = ((UserProfile) RecentDeviceCache.getInstance().getDevices().get(0))
					.getUserAccount();
		}
		UserDevice userDevice = new UserDevice();
		// userId comes from the stored JD user id, vboxId from the name saved with isNewVbox
		// false, and type from getVboxType, which defaults to "01".
		userDevice.userId = getJdUserId();
		userDevice.vboxId = getLinkVboxName(false);
		// The device id is read through PhoneInfo for the context the caller passes in.
		userDevice.imei = PhoneInfo.getInstance(context).getDeviceId();
		userDevice.userName = phoneNumber;
		userDevice.type = getVboxType();
		// The JSON field names follow the UserDevice fields.
		return JsonUtils.toJson(userDevice);
	}

	public void setFurnishingUrl(String url) {
		// From here on, keys are written inline as literals, so each setter and its getter must
		// repeat the exact same spelling to meet on one entry.
		getPreferences().edit().putString("cfg_furnishing_url", url).commit();
	}

	public String getFurnishingUrl() {
		return getPreferences().getString("cfg_furnishing_url", "");
	}

	public void setHelpUrl(String url) {
		getPreferences().edit().putString("cfg_help_url", url).commit();
	}

	public String getHelpUrl() {
		return getPreferences().getString("cfg_help_url", "");
	}

	public void setAboutUrl(String url) {
		getPreferences().edit().putString("cfg_about_url", url).commit();
	}

	public String getAboutUrl() {
		return getPreferences().getString("cfg_about_url", "");
	}

	public void setApAvi(String url) {
		getPreferences().edit().putString("cfg_ap_avi", url).commit();
	}

	public void setYouthAvi(String url) {
		getPreferences().edit().putString("cfg_youth_avi", url).commit();
	}

	public void setHl01Avi(String url) {
		getPreferences().edit().putString("cfg_hl01_avi", url).commit();
	}

	public void setPhilipsAvi(String url) {
		getPreferences().edit().putString("cfg_philips_avi", url).commit();
	}

	public void setMiguH5(String url) {
		getPreferences().edit().putString("cfg_migu_h5", url).commit();
	}

	public void setUltraUrl(String url) {
		getPreferences().edit().putString("cfg_ultra_url", url).commit();
	}

	public void setMutualUrl(String url) {
		getPreferences().edit().putString("cfg_mutual_url", url).commit();
	}

	public String getMutualUrl() {
		return getPreferences().getString("cfg_mutual_url", "");
	}

	public void setApUrl(String url) {
		getPreferences().edit().putString("cfg_ap_url", url).commit();
	}

	public void setWifiHelpUrl(String url) {
		getPreferences().edit().putString("cfg_wifi_help_url", url).commit();
	}

	public String getWifiHelpUrl() {
		return getPreferences().getString("cfg_wifi_help_url", "");
	}

	public void setDanceUrl(String url) {
		getPreferences().edit().putString("cfg_dance_url", url).commit();
	}

	// 少儿教育
	public void setYouthUrl(String url) {
		getPreferences().edit().putString("cfg_youth_url", url).commit();
	}

	public String getYouthUrl() {
		return getPreferences().getString("cfg_youth_url", "");
	}

	public void setSmartUrl(String url) {
		getPreferences().edit().putString("cfg_smart_url", url).commit();
	}

	public String getSmartUrl() {
		return getPreferences().getString("cfg_smart_url", "");
	}

	public void setImportSongList(String url) {
		getPreferences().edit().putString("cfg_import_song_list", url).commit();
	}

	public String getImportSongList() {
		// Unlike the URL getters around it, this one defaults to "0" rather than "".
		return getPreferences().getString("cfg_import_song_list", "0");
	}

	public void setPrivacyPolicyUrl(String url) {
		getPreferences().edit().putString("cfg_privacy_policy_url", url)
				.commit();
	}

	public String getPrivacyPolicyUrl() {
		return getPreferences().getString("cfg_privacy_policy_url", "");
	}

	public void setCopyrightStatementUrl(String url) {
		getPreferences().edit().putString("cfg_copyright_statement_url", url)
				.commit();
	}

	public String getCopyrightStatementUrl() {
		return getPreferences().getString("cfg_copyright_statement_url", "");
	}

	public void setAboutTopperUrl(String url) {
		getPreferences().edit().putString("cfg_about_topper_url", url).commit();
	}

	public String getAboutTopperUrl() {
		return getPreferences().getString("cfg_about_topper_url", "");
	}

	public void setHelpTopperUrl(String url) {
		getPreferences().edit().putString("cfg_help_topper_url", url).commit();
	}

	public String getHelpTopperUrl() {
		return getPreferences().getString("cfg_help_topper_url", "");
	}

	public void setShareUrl(String url) {
		getPreferences().edit().putString("cfg_share_url", url).commit();
	}

	public String getShareUrl() {
		return getPreferences().getString("cfg_share_url", "");
	}

	public void setHl01VideoUrl(String url) {
		getPreferences().edit().putString("cfg_hl01_video_url", url).commit();
	}

	public String getHl01VideoUrl() {
		return getPreferences().getString("cfg_hl01_video_url", "");
	}

	public void setOl01VideoUrl(String url) {
		getPreferences().edit().putString("cfg_ol01_video_url", url).commit();
	}

	public String getOl01VideoUrl() {
		return getPreferences().getString("cfg_ol01_video_url", "");
	}

	public void setCl01VideoUrl(String url) {
		getPreferences().edit().putString("cfg_cl01_video_url", url).commit();
	}

	public String getCl01VideoUrl() {
		return getPreferences().getString("cfg_cl01_video_url", "");
	}

	public void setNewApVideoUrl(String url) {
		getPreferences().edit().putString("cfg_new_ap_video_url", url).commit();
	}

	public String getNewApVideoUrl() {
		return getPreferences().getString("cfg_new_ap_video_url", "");
	}

	public void setVoiceApControlUrl(String url) {
		getPreferences().edit().putString("cfg_voice_ap_control_url", url)
				.commit();
	}

	public String getVoiceApControlUrl() {
		return getPreferences().getString("cfg_voice_ap_control_url", "");
	}

	public void setCopyrightstatementUrl(String url) {
		getPreferences().edit().putString("cfg_copyrightstatement_url", url)
				.commit();
	}

	public void setMiguh5Url(String url) {
		getPreferences().edit().putString("cfg_miguh5_url", url).commit();
	}

	public String getMiguh5Url() {
		return getPreferences().getString("cfg_miguh5_url", "");
	}

	public void setBatmanVideoUrl(String url) {
		getPreferences().edit().putString("cfg_batman_video_url", url).commit();
	}

	public String getBatmanVideoUrl() {
		return getPreferences().getString("cfg_batman_video_url", "");
	}

	public void setShowBatmanLinknet(boolean flag) {
		// Saved as a boolean under its own key.
		getPreferences().edit().putBoolean("cfg_show_batman_linknet", flag)
				.commit();
	}

	public void setHl02VideoUrl(String url) {
		getPreferences().edit().putString("cfg_hl02_video_url", url).commit();
	}

	public String getHl02VideoUrl() {
		return getPreferences().getString("cfg_hl02_video_url", "");
	}
	public void setEdifierVideoUrl(String url) {
		getPreferences().edit().putString("cfg_edifier_video_url", url).commit();
	}

	public String getEdifierVideoUrl() {
		return getPreferences().getString("cfg_edifier_video_url", "");
	}
	public void setEdifier2000VideoUrl(String url) {
		getPreferences().edit().putString("cfg_edifier_2000_video_url", url).commit();
	}

	public String getEdifier2000VideoUrl() {
		return getPreferences().getString("cfg_edifier_2000_video_url", "");
	}
	public void setSonyVideoUrl(String url) {
		getPreferences().edit().putString("cfg_sony_video_url", url).commit();
	}

	public String getSonyVideoUrl() {
		return getPreferences().getString("cfg_sony_video_url", "");
	}
	public void setA3VideoUrl(String url) {
		getPreferences().edit().putString("cfg_a3_video_url", url).commit();
	}

	public String getA3VideoUrl() {
		return getPreferences().getString("cfg_a3_video_url", "");
	}
	/**
	 * vbox 网络信息
	 */
	public void setVboxNetInfo(String vbox_net_info) {
		getPreferences().edit().putString("vbox_net_info", vbox_net_info)
				.commit();
	}

	public void setVboxWakeInfo(String vboxWakeInfo) {
		getPreferences().edit().putString("vbox_wake_info", vboxWakeInfo)
				.commit();
	}

	public String getVboxWakeInfo() {
		return getPreferences().getString("vbox_wake_info", "");
	}

	public void setVboxTtsInfo(String vbox_tts_info) {
		getPreferences().edit().putString("vbox_tts_info", vbox_tts_info)
				.commit();
	}

	/**
	 * 云端地址、端口、密钥
	 */
	public void setCloudIp(String cloudIp) {
		// The address, the port and the key are all kept as Strings. A caller that needs the port
		// as a number must parse it.
		getPreferences().edit().putString("cloud_ip", cloudIp).commit();
	}

	public String getCloudIp() {
		return getPreferences().getString("cloud_ip", "");
	}

	public void setCloudPort(String cloudport) {
		getPreferences().edit().putString("cloud_port", cloudport).commit();
	}

	public String getCloudPort() {
		return getPreferences().getString("cloud_port", "");
	}

	public void setCloudKey(String cloudKey) {
		getPreferences().edit().putString("cloud_key", cloudKey).commit();
	}

	public String getCloudKey() {
		return getPreferences().getString("cloud_key", "");
	}

	public void setCloudIsSsl(boolean isSsl) {
		getPreferences().edit().putBoolean("cloud_is_ssl", isSsl).commit();
	}

	public boolean getCloudIsSsl() {
		// The default is false when SSL has never been set.
		return getPreferences().getBoolean("cloud_is_ssl", false);
	}

	/** vbox appid */
	public void setVboxAppid(String vbox_appid) {
		getPreferences().edit().putString("vbox_appid", vbox_appid).commit();
	}

	public String getVboxAppid() {
		// The default applies only while the key is absent. A stored value, even an empty one,
		// takes precedence.
		return getPreferences().getString("vbox_appid", "AM0001");
	}

	/** vbox bizid */
	public void setVboxBizid(String vbox_bizid) {
		getPreferences().edit().putString("vbox_bizid", vbox_bizid).commit();
	}

	public String getVboxBizid() {
		// The default is used only while no bizid has been saved.
		return getPreferences().getString("vbox_bizid", "B0001");
	}

	/** 指令发送type */
	public void setVboxType(String vbox_type) {
		getPreferences().edit().putString("vbox_type", vbox_type).commit();
	}

	public String getVboxType() {
		// The default "01" also ends up in the type field of buildRequestJson when nothing is
		// stored.
		return getPreferences().getString("vbox_type", "01");
	}

	/** 当前音箱的型号码 */
	public void setModelCode(String modelCode) {
		getPreferences().edit().putString("model_code", modelCode).commit();
	}

	public String getModelCode() {
		return getPreferences().getString("model_code", "");
	}

	/** 首页背景模式 */
	public void setMainMode(String mainMode) {
		getPreferences().edit().putString("main_mode", mainMode).commit();
	}

	public String getMainMode() {
		return getPreferences().getString("main_mode", "");
	}

	/** 音箱上次的状态 */
	public void setLastStatus(String lastStatus) {
		getPreferences().edit().putString("last_status", lastStatus).commit();
	}

	/** 状态栏高度 */
	public void setPhoneStateHeight(int state_height) {
		getPreferences().edit().putInt("phone_state_height", state_height)
				.commit();
	}

	public Integer getPhoneStateHeight() {
		// getInt returns an int, which is boxed into Integer here. The default is 0.
		return getPreferences().getInt("phone_state_height", 0);
	}

	/** message 最后一条类型 */
	public void setMessageType(boolean last_message_type) {
		getPreferences().edit().putBoolean("message_type", last_message_type)
				.commit();
	}

	public boolean getMessageType() {
		return getPreferences().getBoolean("message_type", false);
	}

	public void setSettingItemAiui(boolean isOpen) {
		getPreferences().edit().putBoolean("setting_item_aiui", isOpen)
				.commit();

	}

	public boolean getSettingItemAiui() {
		return getPreferences().getBoolean("setting_item_aiui", false);
	}

	public void setSettingItemAiuiTimeout(int time) {
		getPreferences().edit().putInt("setting_item_aiui_timeout", time)
				.commit();
	}

	public int getSettingItemAiuiTimeout() {
		// The default of -1 marks "never set", which keeps it distinct from a stored timeout of 0.
		return getPreferences().getInt("setting_item_aiui_timeout", -1);
	}

	public void setAlarmVolume(int alarmVolume) {
		// This setter and getAlarmVolume share this exact key literal, so both must change
		// together.
		getPreferences().edit().putInt("seting_alarmvolum", alarmVolume)
				.commit();
	}

	public int getIdleTime() {
		// Returns -1 until setIdleTime has stored a value.
		return getPreferences().getInt("seting_idle_time", -1);
	}

	public void setIdleTime(int IdleTime) {
		getPreferences().edit().putInt("seting_idle_time", IdleTime).commit();
	}

	public int getAlarmVolume() {
		return getPreferences().getInt("seting_alarmvolum", -1);
	}

	public void setSettingItemPlaytips(boolean isOpen) {
		getPreferences().edit().putBoolean("setting_item_playtips", isOpen)
				.commit();
	}

	public boolean getSettingItemPlaytips() {
		return getPreferences().getBoolean("setting_item_playtips", false);
	}

	public void setSettingItemIflytektv(boolean isOpen) {
		getPreferences().edit().putBoolean("setting_item_Iflytektv", isOpen)
				.commit();
	}

	public void setSettingItemAutostop(boolean isOpen) {
		getPreferences().edit().putBoolean("setting_item_autostop", isOpen)
				.commit();
	}

	public boolean getSettingItemAutostop() {
		return getPreferences().getBoolean("setting_item_autostop", false);
	}

	public void setSettingItemStartrecom(boolean isOpen) {
		getPreferences().edit().putBoolean("setting_item_startrecom", isOpen)
				.commit();
	}

	public boolean getSettingItemStartrecom() {
		return getPreferences().getBoolean("setting_item_startrecom", false);
	}

	/** 是否手机直接登录 */
	public void setPhoneLogin(boolean is_phone_login) {
		getPreferences().edit().putBoolean("is_phone_login", is_phone_login)
				.commit();
	}

	public boolean isPhoneLogin() {
		return getPreferences().getBoolean("is_phone_login", false);
	}

	/**
	 * vboxpoi
	 */
	public boolean setServiceVboxPoi(String vboxpoi) {
		// Returns the boolean result of the inherited saveString.
		return this.saveString("service_vbox_poi", vboxpoi);
	}

	/**
	 * companyPoi
	 */
	public boolean setServiceCompanyPoi(String companyPoi) {
		return saveString("service_company_poi", companyPoi);
	}

	/**
	 * 是否第一次添加微联账号
	 */
	public boolean setFirstAddWeilian(boolean firstWeLianLaunch) {
		// Returns the boolean result of the inherited saveBoolean.
		return this.saveBoolean("is_first_add_weilian", firstWeLianLaunch);
	}

	/**
	 * 最后一次登录的电话号码。
	 */
	public boolean setLastPhone(String phone) {
		return this.saveString("last_phone", phone);
	}

	public String getLastPhone() {
		return getPreferences().getString("last_phone", "");
	}

	/**
	 * 是否上传有硬件信息的那个方法
	 */
	public boolean setHardwareInfo(boolean upLoadHwInfo) {
		return this.saveBoolean("HardwareInfo", upLoadHwInfo);
	}

	public boolean getHardwareInfo() {
		// The default is false.
		return getPreferences().getBoolean("HardwareInfo", false);
	}

	/**
	 * These literals are the on-disk key names. Renaming any of them leaves previously stored
	 * values under the old name, where no accessor can reach them.
	 */
	private static final String KEY_IMG_BASE_URL = "img_base_url";
	/**
	 * 服务器域名地址
	 */
	private static final String KEY_BASE_URL = "base_url";
	/**
	 * 当前版本号
	 */
	private static final String KEY_NOW_VERSION = "now_vresion";

	/**
	 * Read and written only through setFileMd5 and getFileMd5.
	 */
	private static final String KEY_FILE_MD5 = "file_md5";

	private static final String KEY_NOW_LINK_VBOX_ID = "now_link_vbox_id";

	private static final String KEY_NOW_LINK_VBOX_NAME = "now_link_vbox_name";

	/**
	 * Holds the link name saved with isNewVbox false.
	 */
	private static final String KEY_VBOX_IDENTIFICATION = "Identification";

	private static final String KEY_USER_LOGIN_INFO = "user_login_info";

	private static final String KEY_USER_LOGIN_INFO_JSON = "user_login_info_json";

	private static final String KEY_WIFI_SSID_LIST = "wifi_ssid_list";

	private static final String KEY_THIRD_LOGIN_INFO_JSON = "third_login_info_json";

	// 存启动图
	private static final String KEY_SPLASH_INFO = "splash_info";

	// 联想历史
	private static final String KEY_HISTORY_ASSOCIATE = "History_AssociateUtil";
	// 应用历史
	private static final String KEY_HISTORY_APPLICATION = "History_application";

	private static final String KEY_THE_WIFI_NAME = "the_wifi_name";
	private static final String KEY_VBOX_VERSION = "vbox_version";
	private static final String KEY_PHONE_VERSION = "phone_version";
	private static final String KEY_VBOX_RING_VERSION = "vbox_ring_version";
	private static final String KEY_VBOX_TTS_VERSION = "vbox_tts_version";
	private static final String KEY_VBOX_AREA_PROVINCE = "vbox_area_province";
	private static final String KEY_VBOX_AREA_CITY = "vbox_area_city";
	private static final String KEY_VBOXINFO_AREA_PROVINCE = "vboxinfo_area_province";
	/**
	 * The value of this key is itself used as a preference key by setJdUserIdValue and
	 * getJdUserIdValue.
	 */
	private static final String KEY_GET_JD_USERID = "get_jd_userid";

	/** 禁止jd跳转到其他app */
	private final static String FORBID_JD_APP = "forbid_JDApp";

	// 联网类型
	private final static String VBOX_TYPE_LINK_NET = "vbox_type_link_net";

	// 绑定的手机号
	private final static String VBOX_BIND_PHONE = "VBOX_BIND_PHONE";

	// TTS 控制
	private final static String TTS_CONTROL = "TTS_CONTROL";

	// 加密服务器需要的base url
	private final static String KEY_ENCRYPT_BASE_URL = "encrypt_base_url";

	// AFANTY 通话状态
	private final static String AFANTY_CALL_STATE = "AFANTY_CALL_STATE";

	// 说明书
	private static final String CALL_EXPLAIN_URL = "call_explain_url";
	// 声纹录制
	private static final String VOICEPRINT_EXPLAIN_URL = "voiceprint_explain_url";
	// dz_mrzz
	private static final String DZ_MRZZ = "dz_mrzz";
	// linktype 链接类型
	private static final String LINK_TYPE = "link_type";
	// VBoxids 链接的VBoxids
	private static final String LINK_VBOXIDS = "vboxids";
	// VBoxidMappedID
	private static final String LINK_VBOXIDS_MAPPEDID = "vboxidMappedId";
	// qq 信息
	private static final String QQ_INFO = "qq_info";
	// cdKey
	private static final String CD_KEY = "cd_key";
	// cdCode
	private static final String CD_CODE = "cd_code";
	// wxMappid
	private static final String WX_MAPPID = "wx_mappid";
	// xwSecretkey
	private static final String XW_SECRETKEY = "xw_secretkey";
	// qqvip
	private static final String QQ_VIP = "qq_vip";

	// 是不是显示过提示xw
	private static final String IS_SHOW_XWTIP = "xw_tip";
	// xw_find 标记
	private static final String IS_SHOW_XWFRAGMENT = "xw_find";

	// 隐私政策标记
	private final static String IS_ANGRY_PRI_LOGIN = "isAngryPrivacyPolicy";

	// 隐私政策标记
	public void setAngryPrivacyPolicy(boolean isLogin) {
		// Committed synchronously. The getter defaults to false.
		getPreferences().edit()
				.putBoolean(IS_ANGRY_PRI_LOGIN, isLogin)
				.commit();
	}

	public boolean isAngryPrivacyPolicy() {
		return getPreferences().getBoolean(IS_ANGRY_PRI_LOGIN, false);
	}

	/**
	 * QQ 信息
	 */
	public String getQqInfo() {
		return (getPreferences().getString(QQ_INFO, ""));
	}

	public void setQqInfo(String info) {
		getPreferences().edit().putString(QQ_INFO, info).commit();
	}

	/**
	 * 登录token，取自保存的用户信息
	 */
	public String getUserToken() {
		// Parses the stored QQ info JSON into UserInfo and returns its token. It returns "" only
		// when parsing yields null.
		UserInfo info = JsonUtils.fromJson(getQqInfo(), UserInfo.class);
		return info == null ? "" : info.token;
	}
	// cdKey
	public String getCdKey() {
		return (getPreferences().getString(CD_KEY, ""));
	}

	public void setCdKey(String info) {
		getPreferences().edit().putString(CD_KEY, info).commit();
	}
	// cdCode
	public String getCdCode() {
		return (getPreferences().getString(CD_CODE, ""));
	}

	public void setCdCode(String info) {
		getPreferences().edit().putString(CD_CODE, info).commit();
	}
	// wxMappid，键后拼接用户区域
	public String getWxMappid() {
		// The key is WX_MAPPID followed by the current user region, so each region keeps its own
		// value. A value saved under one region is not visible after the region changes.
		return (getPreferences().getString(WX_MAPPID+DeviceSkinManager.getInstance().getUserRegion(), ""));
	}

	public void setWxMappid(String info) {
		// Writes under the region in effect at call time, which must match the region at read time
		// for getWxMappid to find it.
		getPreferences().edit().putString(WX_MAPPID+DeviceSkinManager.getInstance().getUserRegion(), info).commit();
	}
	// XwSecretkey
	public String getXwSecretkey() {
		return (getPreferences().getString(XW_SECRETKEY, ""));
	}

	public void setXwSecretkey(String info) {
		getPreferences().edit().putString(XW_SECRETKEY, info).commit();
	}
	// QqVip
	public String getQqVip() {
		return (getPreferences().getString(QQ_VIP, ""));
	}

	public void setQqVip(String info) {
		getPreferences().edit().putString(QQ_VIP, info).commit();
	}
	// 是不是显示过这个消息
	public boolean setXwTip(boolean isShow) {
		// Stored under IS_SHOW_XWTIP and returns the saveBoolean result. No getter for it is
		// present in this class.
		return this.saveBoolean(IS_SHOW_XWTIP, isShow);
	}

	public boolean setXwFind(boolean isShow) {
		return this.saveBoolean(IS_SHOW_XWFRAGMENT, isShow);
	}

	public boolean isXwFind() {
		// Defaults to false until setXwFind stores a value.
		return getPreferences().getBoolean(IS_SHOW_XWFRAGMENT, false);
	}

	/**
	 * vbox connect type
	 */
	public void setLinkType(String info) {
		getPreferences().edit().putString(LINK_TYPE, info).commit();
	}

	public void setVboxIds(String info) {
		// Stored as one raw String. Any structure inside it is left to the callers.
		getPreferences().edit().putString(LINK_VBOXIDS, info).commit();
	}

	public String getVboxIds() {
		return (getPreferences().getString(LINK_VBOXIDS, ""));
	}

	public void setVboxIdMappedId(String info) {
		getPreferences().edit().putString(LINK_VBOXIDS_MAPPEDID, info).commit();
	}

	public String getVboxIdMappedId() {
		return (getPreferences().getString(LINK_VBOXIDS_MAPPEDID, ""));
	}

	public void putPreference(String key, String info) {
		// Writes to the same preferences as the named accessors, so passing one of their key
		// literals overwrites that entry directly.
		getPreferences().edit().putString(key, info).commit();
	}
	public String getPreference(String key) {
		// Returns "" for any key that is absent.
		return (getPreferences().getString(key, ""));
	}
	public String getLinkType() {
		// Pairs with setLinkType and defaults to "".
		return (getPreferences().getString(LINK_TYPE, ""));
	}

	/**
	 * dz_mrzz
	 */
	public void setDzMrzz(String dzmrzz) {
		getPreferences().edit().putString(DZ_MRZZ, dzmrzz).commit();
	}

	public String getDzMrzz() {
		// The default is "".
		return (getPreferences().getString(DZ_MRZZ, ""));
	}

	/**
	 * 说明书的链接
	 */
	public void setCallExplainUrl(String url) {
		getPreferences().edit().putString(CALL_EXPLAIN_URL, url).commit();
	}

	public String getCallExplainUrl() {
		// The default is "" until setCallExplainUrl stores a link.
		return getPreferences().getString(CALL_EXPLAIN_URL, "");
	}

	/**
	 * 声纹录制的链接
	 */
	public void setVoiceprintExplainUrl(String url) {
		getPreferences().edit().putString(VOICEPRINT_EXPLAIN_URL, url).commit();
	}

	public String getVoiceprintExplainUrl() {
		return getPreferences().getString(VOICEPRINT_EXPLAIN_URL, "");
	}

	/**
	 * AFANTY 通话状态
	 */
	public void setAfantyCallState(boolean isOpen) {
		getPreferences().edit().putBoolean(AFANTY_CALL_STATE, isOpen).commit();
	}

	public boolean getAfantyCallState() {
		// The default is false.
		return getPreferences().getBoolean(AFANTY_CALL_STATE, false);
	}

	/**
	 * TTS 控制
	 */
	public void setTtsControl(String isOpen) {
		getPreferences().edit().putString(TTS_CONTROL, isOpen).commit();
	}

	public String getTtsControl() {
		// Although the parameter is named isOpen, the value is stored and returned as a String,
		// defaulting to "".
		return getPreferences().getString(TTS_CONTROL, "");
	}

	/**
	 * 加密服务器的 base url，为空时删除
	 */
	public boolean setEncryptBaseUrl(String baseUrl) {
		// Same blank rule as setBaseUrl: blank input removes the key, so getEncryptBaseUrl returns
		// null.
		if (StringUtils.isBlank(baseUrl)) {
			return getPreferences().edit().remove(KEY_ENCRYPT_BASE_URL)
					.commit();
		}

		return this.saveString(KEY_ENCRYPT_BASE_URL, baseUrl);
	}

	/**
	 * 加密服务器的 base url
	 */
	public String getEncryptBaseUrl() {
		// Like getBaseUrl, the null default signals that nothing is stored.
		return getPreferences().getString(KEY_ENCRYPT_BASE_URL, null);
	}

	/**
	 * 绑定的手机号，编码后存储
	 */
	public void setVboxBindPhone(String info) {
		// Only the ImrCodec-encoded form is stored, and getVboxBindPhone decodes it on every read.
		getPreferences().edit().putString(VBOX_BIND_PHONE, ImrCodec.encode(info))
				.commit();
	}

	public String getVboxBindPhone() {
		// Applies ImrCodec.decode to whatever is stored, including text written under this key
		// through putPreference.
		return ImrCodec.decode(getPreferences().getString(VBOX_BIND_PHONE, ""));
	}

	/**
	 * 联网类型
	 */

	public void setVboxTypeLinkNet(int vboxTypeLinkNet) {
		getPreferences().edit().putInt(VBOX_TYPE_LINK_NET, vboxTypeLinkNet)
				.commit();
	}

	public int getVboxTypeLinkNet() {
		// Returns -1 until a link-net type has been stored.
		return getPreferences().getInt(VBOX_TYPE_LINK_NET, -1);
	}
	/**
	 * 以京东用户ID为键存取的值
	 */

	public void setJdUserIdValue(String vboxTypeLinkNet) {
		// The preference key is the JD user id stored at call time. After setJdUserId changes it,
		// this method and getJdUserIdValue point at a different entry, and the old value stays
		// under the previous id.
		getPreferences().edit()
				.putString(VboxPrefs.getInstance().getJdUserId(), vboxTypeLinkNet)
				.commit();
	}

	public String getJdUserIdValue() {
		// Looks up the entry named by the JD user id stored now, defaulting to "".
		return getPreferences().getString(VboxPrefs.getInstance().getJdUserId(), "");
	}

	public void setForbidJdapp(String is_jd_forbid) {
		getPreferences().edit().putString(FORBID_JD_APP, is_jd_forbid).commit();
	}

	public String getForbidJdapp() {
		// Stored and returned as a String, and the default is "".
		return getPreferences().getString(FORBID_JD_APP, "");
	}
}
