/*
 * Holds a server endpoint as strings, with a key and timestamp, and picks which port to use.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.utils.string.StringUtils;

public class ServerAddress {
	@Expose
	@SerializedName("ip")
	public String ip;
	@Expose
	@SerializedName("port")
	public String port;
	@Expose
	@SerializedName("sslport")
	public String sslPort;
	@Expose
	@SerializedName("key")
	public String key;
	@Expose
	@SerializedName("timestamp")
	public String timestamp;
	
	public static final TypeToken<ResponseWrapper<ServerAddress>> typeToken(){
		return new TypeToken<ResponseWrapper<ServerAddress>>(){};
	}
	
	/**
	 * Prefers sslPort whenever hasSslPort accepts it, otherwise returns port unchecked: sslport
	 * "443" with port "80" gives "443", and with no SSL port it gives "80".
	 */
	public String getPreferredPort(){
		if(hasSslPort()){
			//有ssl端口优先选择ssl端口
			return sslPort;
		}else{
			return port;
		}
	}
	
	/**
	 * Judges only that sslPort is non-empty; the text is not parsed as a number.
	 */
	public boolean hasSslPort(){
		return StringUtils.isNotEmpty(sslPort);
	}
}
