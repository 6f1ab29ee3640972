/*
 * Available entries and the current one, read inside a ResultEnvelope through getTypeToken;
 * current defaults to "".
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WifiList {
	@Expose
	@SerializedName("wifilist")
	public List<String> wifiList;

	@Expose
	@SerializedName("current")
	public String current = "";

    public static final TypeToken<ResultEnvelope<WifiList>> getTypeToken() {
        return new TypeToken<ResultEnvelope<WifiList>>() {};
    }
}
