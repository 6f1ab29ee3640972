/*
 * Groups a display type with a list of PicJumpInfo heads and a list of BizInfo entries, both types
 * from the request package.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.vbox.embedded.network.http.entity.request.BizInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.PicJumpInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OpenBizSection implements Serializable{

	/**
	 * Objects built here start with empty lists; lacking a no-argument constructor, Gson may
	 * allocate instances without these initializers, leaving absent keys null.
	 */
	public OpenBizSection(String displayType) {
		super();
		this.displayType = displayType;
	}

	@Expose
	@SerializedName("displaytype")
	public String displayType = "";
	@Expose
	@SerializedName("openbizheads")
	public List<PicJumpInfo> openBizHeads = new ArrayList<PicJumpInfo>();
	@Expose
	@SerializedName("useropenbizs")
	public List<BizInfo> userOpenBizs = new ArrayList<BizInfo>();
}
