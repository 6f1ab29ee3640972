/*
 * Decodes the "poiinfos" array into AddressInfo objects from the request package; the list is null
 * when the key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.AddressInfo;

import java.util.List;

public class PoiList {
	@Expose
	@SerializedName("poiinfos")
	public List<AddressInfo> poiInfos;
	
	/**
	 * Returns a TypeToken capturing ResponseWrapper<PoiList>, needed because erasure would hide
	 * the type argument from Gson.
	 */
	public static final TypeToken<ResponseWrapper<PoiList>> typeToken(){
		return new TypeToken<ResponseWrapper<PoiList>>(){};
	}
}
