/*
 * Reads the playinfo array into PlayUrlInfo entries; the list field is null when the key is
 * absent.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlayUrlList implements Serializable {
  @Expose
  @SerializedName("playinfo")
  public List<PlayUrlInfo> playInfo;
}
