/*
 * Keeps one process-wide list of UserInfo entries. The list is loaded once from JSON stored in
 * VboxPrefs when the lazily created instance is built, and only setDevices writes it back.
 * addDevice and removeDevice change the list in memory without saving it. Entries are matched by
 * their openType field, and selectDefaultDevice picks the first one whose openType is "13",
 * ignoring case. Registered DeviceListeners are called in registration order by
 * notifyDeviceChanged.
 */
package com.iflytek.vbox.account;

import com.google.gson.reflect.TypeToken;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 设备管理器：维护本地缓存的设备集，并通知设备变更监听器。
 */

public class AccountManager {

	/**
	 * 选中的设备
	 */
	public UserInfo selectedDevice;

	/**
	 * 设备集
	 */
	private List<UserInfo> devices = new ArrayList<UserInfo>();

	/**
	 * Created on the first addListener call and null until then, so notifyDeviceChanged and
	 * removeListener check for null first.
	 */
	private List<DeviceListener> listeners;

	private static AccountManager instance;

	/**
	 * 构造方法
	 */
	private AccountManager() {
		// 读取本地保存的设备集
		String data = VboxPrefs.getInstance().getThirdLoginInfoJson();
		if (StringUtils.isNotEmpty(data)) {
			devices.addAll(JsonUtils.fromJson(data,
					new TypeToken<List<UserInfo>>() {
					}));
		}
	}

	public static AccountManager getInstance() {
		if (instance == null) {
			// The first call builds the instance, which also reads the stored JSON list.
			instance = new AccountManager();
		}
		return instance;
	}

	public List<UserInfo> getDevices() {
		return devices;
	}

	public void setDevices(List<UserInfo> devices) {
		if (devices == null) {
			this.devices.clear();
			VboxPrefs.getInstance().setThirdLoginInfoJson("");
		} else {
			// Keeps the caller's own list, so later changes made through either reference reach
			// the same list. A null argument clears the list and stores an empty string instead.
			this.devices = devices;
			VboxPrefs.getInstance().setThirdLoginInfoJson(
					JsonUtils.toJson(this.devices));
		}
	}

	/**
	 * 添加设备状态监听器
	 * 
	 * @param listener
	 */
	public void addListener(DeviceListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<AccountManager.DeviceListener>();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(DeviceListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * 通知设备变更
	 */
	public void notifyDeviceChanged(UserInfo device) {
		if (listeners != null) {
			for (DeviceListener l : listeners)
				l.onDeviceChanged(device);
		}
	}

	/**
	 * 选择默认的设备
	 * <p/>
	 * 选择成功则返回true
	 */
	public boolean selectDefaultDevice() {
		if (devices == null || devices.isEmpty()) {
			return false;
		}
		for (UserInfo d : devices) {
			// Example: with entries whose openType is "12" then "13", the second becomes
			// selectedDevice. If none matches, selectedDevice is left unchanged and false is
			// returned.
			if ("13".equalsIgnoreCase(d.openType)) {
				selectedDevice = d;
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除设备
	 * <p/>
	 * 删除成功返回该设备的标识，失败返回null
	 */
	public String removeDevice(String sn) {
		if (devices == null || devices.isEmpty()) {
			return null;
		}
		// Removing through the iterator avoids ConcurrentModificationException. Only the first
		// entry whose openType equals sn is removed, and its openType is returned.
		Iterator<UserInfo> iter = devices.iterator();
		while (iter.hasNext()) {
			UserInfo d = iter.next();
			if (StringUtils.equals(d.openType, sn)) {
				iter.remove();
				return d.openType;
			}
		}
		return null;
	}

	public List<UserInfo> addDevice(UserInfo info) {
		// Not saved to preferences, and an entry already present is added again.
		if (devices != null)
			devices.add(info);
		return devices;
	}

	public boolean hasDevice(String sn) {
		if (devices == null || devices.isEmpty()) {
			return false;
		}
		for (UserInfo d : devices) {
			if (StringUtils.equals(d.openType, sn)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否开启自动登录
	 */
	public boolean isAutoJoinEnabled() {
		// Reads the phone-login flag kept in VboxPrefs.
		return VboxPrefs.getInstance().isPhoneLogin();
	}

	/**
	 * 设备状态监听器
	 */
	public interface DeviceListener {
		public void onDeviceChanged(UserInfo updatedDevice);
	}
}
