/*
 * Gson model for CPU details. The constructor attaches an empty ExtendInfo and fills cpuCoreNum by
 * counting entries under /sys/devices/system/cpu whose names are cpu followed by one digit. cpuNum
 * stays empty.
 */
package com.iflytek.vbox.android.http.msc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class CpuInfo
{
	@Expose
	@SerializedName("cpunum")
	public String cpuNum = "";
	
	@Expose
	@SerializedName("cpucorenum")
	public String cpuCoreNum = "";
	
	@Expose
	@SerializedName("extendinfo")
	public ExtendInfo extendInfo;
	
	public  CpuInfo(){
		initExtendInfo();
		initCoreNum();
	}
	private void initCoreNum(){
		cpuCoreNum=String.valueOf(countCpuCores());
	}
	private void initExtendInfo(){
		extendInfo = new ExtendInfo();
	}
	private int countCpuCores() {
		int cores ;
		try {
			// Because the pattern allows one digit only, cpu0 to cpu9 are counted and cpu10 is
			// not. A directory that cannot be listed makes listFiles return null, and the
			// resulting exception sets the count to 1.
			cores = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter()).length;
		} catch (Exception e) {
			e.printStackTrace();
			cores=1;
		}

		return cores;
	}

	class CpuFileFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				return Pattern.matches("cpu[0-9]", pathname.getName());
			}
	}
}
