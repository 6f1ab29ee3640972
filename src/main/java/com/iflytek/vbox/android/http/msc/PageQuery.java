/*
 * Gson model for paging, filled only by the paged Request2 constructor.
 */
package com.iflytek.vbox.android.http.msc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageQuery
{
	@Expose
	@SerializedName("pagenum")
	public int pageNum;
	
	@Expose
	@SerializedName("pagesize")
	public int pageSize;
	
	/**
	 * Takes pageSize before pageNum, the reverse of the field order.
	 */
	public PageQuery(int pageSize, int pageNum) {
		this.pageSize =pageSize;
		this.pageNum = pageNum;
	}
}
