/*
 * Requests or checks a verification code for a phone number.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 网络请求对象
 * 
 */
public class VerifyCodeRequest {
	@Expose
	@SerializedName("telno")
	public String telNo = "";// 接收验证码的电话号码
	@Expose
	@SerializedName("type")
	public String type = "";// 类型
	@Expose
	@SerializedName("vcode")
	public String vcode = "";//	验证码

	/**
	 * Used when asking for a code, so vcode stays empty.
	 */
	public VerifyCodeRequest(String telNo, String type) {
		super();
		this.telNo = telNo;
		this.type = type;
	}

	public VerifyCodeRequest(String telNo, String type, String vcode) {
		super();
		this.telNo = telNo;
		this.type = type;
		this.vcode = vcode;
	}

}
