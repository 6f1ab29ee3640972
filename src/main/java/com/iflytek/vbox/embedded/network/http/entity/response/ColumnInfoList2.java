/*
 * Decodes the "columninfo" array into ColumnInfo4 items; the list is null when the key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ColumnInfoList2 implements Serializable{
	@Expose
	@SerializedName("columninfo")
	public List<ColumnInfo4> items;
}
