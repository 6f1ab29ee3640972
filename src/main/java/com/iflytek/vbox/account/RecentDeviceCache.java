/*
 * Keeps up to four recently used UserProfile entries, most recent first, in a lazily created
 * single instance. The constructor reads their JSON form from VboxPrefs. If that is empty, it
 * falls back to an older Base64-encoded Java-serialized list, converts it and stores it as JSON.
 * addDevice and clearDevices rewrite the stored JSON on each change. notifyListener passes the
 * loaded list to the listener, or reports onCleared if the older data could not be read.
 */
package com.iflytek.vbox.account;

import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地存储最近登录的设备信息
 * 
 */
public class RecentDeviceCache {

	private static RecentDeviceCache instance;

	private RecentDeviceListener listener = null;
	/**
	 * Set only when decoding the older serialized form throws. notifyListener then calls onCleared
	 * instead of passing the list.
	 */
	private boolean loadFailed = false;

	public String label = "";

	private List<UserProfile> devices;

	public boolean ready = false;

	public void setListener(RecentDeviceListener lis) {
		listener = lis;
	}

	public void clearListener() {
		listener = null;
	}

	private RecentDeviceCache() {
		// 新存储策略：存储Json流
		String str = VboxPrefs.getInstance().getUserLoginInfoJson();
		if (StringUtils.isNotEmpty(str)) {
			devices = JsonUtils.fromJson(str, new TypeToken<List<UserProfile>>() {
			});
			// The listener is still null here, because field initialisers run first and
			// setListener needs the finished instance. notifyListener delivers the list later.
			if (listener != null) {
				listener.onDevicesChanged(devices);
			}
		} else {
			// 老的存储策略：存储流
			String data = VboxPrefs.getInstance().getUserLoginInfo();
			// decodeDevices also stores its result as JSON, so the next start takes the JSON
			// branch above.
			devices = decodeDevices(data);
		}
	}

	public static RecentDeviceCache getInstance() {
		if (instance == null) {
			instance = new RecentDeviceCache();
		}
		return instance;
	}

	public List<UserProfile> getDevices() {
		return devices;
	}

	public void notifyListener() {
		if (loadFailed) {
			if (listener != null) {
				listener.onCleared();
			}
		} else {
			if (listener != null) {
				listener.onDevicesChanged(devices);
			}
		}
	}

	/**
	 * 监听器
	 */
	public interface RecentDeviceListener {
		// 设备集变更
		void onDevicesChanged(List<UserProfile> devices);

		void onCleared();
	}

	/**
	 * 解析设备集
	 */
	@SuppressWarnings("unchecked")
	private List<UserProfile> decodeDevices(String data) {
		// Returned unchanged for empty input, and kept as the result when any of the caught read
		// errors occurs.
		List<UserProfile> devices = new ArrayList<UserProfile>();
		if (StringUtils.isEmpty(data)) {
			return devices;
		} else {
			// 从Base64编码的序列化数据中读取设备集
			ObjectInputStream in;
			byte[] mobileBytes = Base64.decode(data, Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
			try {
				in = new ObjectInputStream(bais);
				devices = (List<UserProfile>) in.readObject();
				if (listener != null) {
					listener.onDevicesChanged(devices);
				}
			} catch (StreamCorruptedException e) {
				// Each catch marks the load as failed and keeps the empty list, which is still
				// saved as JSON below.
				loadFailed = true;
				LogUtil.info("recent_device", "StreamCorruptedException : "
						+ e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				loadFailed = true;
				LogUtil.info("recent_device", "IOException : " + e.getMessage());
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				loadFailed = true;
				LogUtil.info("recent_device", "ClassNotFoundException : "
						+ e.getMessage());
				e.printStackTrace();
			}
			// 保存到Json
			VboxPrefs.getInstance().setUserLoginInfoJson(
					JsonUtils.toJson(devices));
			return devices;
		}
	}

	/**
	 * 将设备集保存到本地
	 */
	private void saveDevices() {
		// 存储设备为Json
		VboxPrefs.getInstance().setUserLoginInfoJson(
				JsonUtils.toJson(devices));
	}

	public void addDevice(UserProfile device) {
		if (device != null) {

			boolean exist = false;
			int i = 0;
			// Accounts are compared ignoring case, and i keeps the matching index for the removal
			// below.
			for (i = 0; i < devices.size(); i++) {
				UserProfile d = devices.get(i);
				if (d.getUserAccount().equalsIgnoreCase(device.getUserAccount())) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				// 本地缓存结构只存储最近使用的4个设备
				if (devices.size() >= 4) {
					devices.remove(devices.size() - 1);
				}
				devices.add(0, device);
			} else {
				// An existing account moves to the front and is replaced by the new object, so A,
				// B, C plus B' becomes B', A, C.
				devices.remove(i);
				devices.add(0, device);
			}
			saveDevices();
		}
	}

	/**
	 * Empties the whole list whatever the argument is, then stores the empty list as JSON.
	 */
	public void clearDevices(String mac) {
		devices.clear();
		saveDevices();
	}

	public UserProfile findDevice(String mac) {
		if (devices == null || devices.isEmpty()) {
			return null;
		}
		Iterator<UserProfile> iter = devices.iterator();
		while (iter.hasNext()) {
			UserProfile d = iter.next();
			// Matches the account ignoring case and returns the first hit, or null if none
			// matches.
			if (d.getUserAccount().equalsIgnoreCase(mac)) {
				return d;
			}
		}
		return null;
	}
}
