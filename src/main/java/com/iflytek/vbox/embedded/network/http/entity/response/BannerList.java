/*
 * Wraps the "bannerinfos" array as a list of BannerItem; with no initializer, the list is null
 * when the key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerList implements Serializable {
	@Expose
	@SerializedName("bannerinfos")
	public ArrayList<BannerItem> items;
}
