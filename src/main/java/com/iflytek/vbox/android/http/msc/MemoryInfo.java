/*
 * Gson model for device storage. The constructor attaches an empty ExtendInfo and sets memorySize
 * to the byte total of the data partition, while ramSize stays empty.
 */
package com.iflytek.vbox.android.http.msc;

import android.os.Environment;
import android.os.StatFs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemoryInfo
{
	@Expose
	@SerializedName("ramsize")
	public String ramSize = "";
	
	@Expose
	@SerializedName("memorysize")
	public String memorySize = "";
	
	@Expose
	@SerializedName("extendinfo")
	public ExtendInfo extendInfo;
	
	public MemoryInfo(){
		initExtendInfo();
		initMemorySize();
	}
	
	private void initMemorySize(){
		memorySize=String.valueOf(getTotalMemory());
	}
	
	private void initExtendInfo(){
		extendInfo=new ExtendInfo();
	}
	
	/**
	 * The getters' results are stored in longs before multiplying, so the product is computed in
	 * long: 1,000,000 blocks of 4096 bytes give 4,096,000,000.
	 */
	@SuppressWarnings("deprecation")
	public  long getTotalMemory(){
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

}
