/*
 * Stand-in for the Baidu location SDK's options (com.baidu.location), written from its callers.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    /** Milliseconds between reports; 0 reports once. */
    int scanSpan;
    boolean needAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
