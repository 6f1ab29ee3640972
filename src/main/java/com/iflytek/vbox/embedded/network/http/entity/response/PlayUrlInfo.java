/*
 * Reduced play entry holding a URL, bitrate, volume ratio and audio id.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayUrlInfo implements Serializable {

  @Expose
  @SerializedName("playurl")
  public String playUrl;
  @Expose
  @SerializedName("bitrate")
  public String bitrate;
  /**
   * Defaults to 1.0f when volratio is absent, whereas PlayInfo leaves it at 0.0f.
   */
  @Expose
  @SerializedName("volratio")
  public float volRatio = 1.0f;
  @Expose
  @SerializedName("audioid")
  public String audioId = "";
}
