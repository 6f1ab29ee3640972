/*
 * Gson model of a server address whose port depends on sslTcpPort: a positive value is used with
 * SSL, otherwise tcpPort, so ssltcpport 0 and tcpport 5000 give 5000 without SSL.
 */
package com.iflytek.vbox.embedded.local;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerEndpoint {
    @SerializedName("ip")
    @Expose
    public String ip;
    @SerializedName("tcpport")
    @Expose
    public int tcpPort;
    @SerializedName("ssltcpport")
    @Expose
    public int sslTcpPort;

    @SerializedName("bssid")
    @Expose
    public String bssid;

    public int getPort() {
        if (isSsl()) {
            return sslTcpPort;
        } else {
            return tcpPort;
        }
    }

    public boolean isSsl() {
        return sslTcpPort > 0;
    }
}
