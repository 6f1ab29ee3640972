/*
 * Query body for broadcast stations, filtered by name, content, province and city and carrying two
 * integer flags.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**广播台请求
 */
public class BroadcastRequest {

    /**
     * Replaces every default, so a constructed instance holds source 1 and hot 0 only if the
     * caller passes those values. Being primitives, both ints are always written to the JSON,
     * never omitted the way null strings are.
     */
    public BroadcastRequest(String broadcastName, String broadcastContent, String province, String city, int source, int hot) {
        this.broadcastName = broadcastName;
        this.broadcastContent = broadcastContent;
        this.province = province;
        this.city = city;
        this.source = source;
        this.hot = hot;
    }

    @Expose
    @SerializedName("broadcastname")
    public String broadcastName = "";

    @Expose
    @SerializedName("broadcastcontent")
    public String broadcastContent = "";

    @Expose
    @SerializedName("province")
    public String province = "";

    @Expose
    @SerializedName("city")
    public String city = "";

    /**
     * 广播台来源
     */
    @Expose
    @SerializedName("source")
    public int source = 1;

    /**
     * 是否热门
     */
    @Expose
    @SerializedName("hot")
    public int hot = 0;
}
