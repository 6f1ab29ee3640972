/*
 * Holds one server result: a status code, a message, a list of TagInfo2 devices and an optional
 * list of ColumnInfo4 products, all public fields filled through one of two constructors.
 */
package com.iflytek.vbox.account;

import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.TagInfo2;

import java.util.List;

/**
 * 设备信息的数据结构封装
 */
public class AccountInfo {

	public int code = 1;
	public String message = "";
	public List<TagInfo2> devices;
	public List<ColumnInfo4> products;

	/**
	 * Leaves products null; only the four-argument constructor sets it.
	 */
	public AccountInfo(int code, String message, List<TagInfo2> devices) {
		super();
		this.code = code;
		this.message = message;
		this.devices = devices;
	}

	public AccountInfo(int code, String message, List<TagInfo2> devices,
			List<ColumnInfo4> products) {
		super();
		this.code = code;
		this.message = message;
		this.devices = devices;
		this.products = products;
	}

}
