/*
 * Decodes the "broadcastinfos" array into a list of LiveRadio rather than BroadcastItem; the list
 * is null when the key is absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BroadcastList implements Serializable {
	@Expose
	@SerializedName("broadcastinfos")
	public ArrayList<LiveRadio> broadcastInfos;
}
