/*
 * Gson model for the device part of UserInfo, filled entirely by its constructor. It first builds
 * CpuInfo and MemoryInfo, which read system files and storage statistics. It then takes brand and
 * model from Build, and card number and device number from PhoneInfo using the application
 * context. deviceCategory, deviceType and osId keep their fixed defaults, and dpi stays empty.
 */
package com.iflytek.vbox.android.http.msc;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.phone.PhoneInfo;
import com.iflytek.utils.string.StringUtils;
import com.ixrivio.speakerapp.ChatApplication;

import org.droidparts.util.AppUtils;

public class DeviceInfo
{
	@Expose
	@SerializedName("devicecategory")
	public String deviceCategory = "1";
	
	@Expose
	@SerializedName("devicetype")
	public String deviceType = "1";
	
	@Expose
	@SerializedName("devicebrand")
	public String deviceBrand = "";
	
	@Expose
	@SerializedName("devicemodel")
	public String deviceModel = "";
	
	@Expose
	@SerializedName("deviceosid")
	public String osId = "Android";
	
	@Expose
	@SerializedName("devicedpi")
	public String dpi = "";
	
	@Expose
	@SerializedName("deviceno")
	public String deviceNo = "";
	
	@Expose
	@SerializedName("devicecardno")
	public String deviceCardNo = "";
	
	@Expose
	@SerializedName("cpuinfo")
	public CpuInfo cpuInfo;
	
	@Expose
	@SerializedName("memoryinfo")
	public MemoryInfo memoryInfo;
	
	public DeviceInfo(){
		initCpuInfo();
		initMemoryInfo();
		initDeviceInfo();
	}
	
	private void initDeviceInfo(){
		Context context = ChatApplication.getAppContext();
		deviceBrand=Build.MANUFACTURER;
		deviceModel = Build.MODEL;
		deviceCardNo = PhoneInfo.getInstance(context).getCardNo();
		deviceNo = resolveDeviceNo(context);
	}
	
	/**
	 * Uses the PhoneInfo device id unless StringUtils.isEmpty reports it empty. In that case it
	 * returns the droidparts AppUtils id unchanged.
	 */
	private String resolveDeviceNo(Context context){
		String deviceId = PhoneInfo.getInstance(context).getDeviceId();
		if(StringUtils.isEmpty(deviceId)){
			deviceId= AppUtils.getDeviceId(context);
		} 
		return deviceId;
	}
	
	private void initCpuInfo(){
		cpuInfo = new CpuInfo();
	}
	
	private void initMemoryInfo(){
		memoryInfo = new MemoryInfo();
	}
	
}
