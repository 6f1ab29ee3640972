/*
 * Generic request envelope for Gson. It holds any parameter object under reqparam, a fresh
 * RequestBase copy for the given protocol number, and an optional PageQuery.
 */
package com.iflytek.vbox.android.http.msc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Request2<T>
{
	@Expose
	@SerializedName("reqparam")
	public T param;
	
	@Expose
	@SerializedName("reqbase")
	public RequestBase requestBase;
	
	@Expose
	@SerializedName("reqqrybase")
	public PageQuery pageQuery;
	
	public Request2 (T param, String protocolNo)
	{
		requestBase = RequestBase.getInstance(protocolNo);
		this.param = param;
		// Stays null for unpaged requests, and Gson omits null fields by default, so reqqrybase is
		// left out.
		pageQuery = null;
	}
	
	public Request2 (T param, String protocolNo, int pageSize, int pageNum)
	{
		this(param, protocolNo);
		pageQuery = new PageQuery(pageSize, pageNum);
	}
}
