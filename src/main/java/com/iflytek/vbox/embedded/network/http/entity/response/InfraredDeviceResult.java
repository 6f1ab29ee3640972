/*
 * Gson model for a device reply that holds five separate DeviceInfo lists, one per JSON key prefix
 * (jd, mi, bo, se, broadlink). typeToken gives ResponseWrapper<InfraredDeviceResult> for parsing.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.DeviceInfo;

import java.util.List;

public class InfraredDeviceResult {
    /**
     * None of the five lists has a default, so a list whose key is missing from the reply stays
     * null. Check each one for null before iterating.
     */
    @Expose
    @SerializedName("jddeviceinfos")
    public List<DeviceInfo> jdDeviceInfos;
    @Expose
    @SerializedName("mideviceinfos")
    public List<DeviceInfo> miDeviceInfos;
    @Expose
    @SerializedName("bodeviceinfos")
    public List<DeviceInfo> boDeviceInfos;
    @Expose
    @SerializedName("sedeviceinfos")
    public List<DeviceInfo> seDeviceInfos;
    @Expose
    @SerializedName("broadlinkdeviceinfos")
    public List<DeviceInfo> broadlinkDeviceInfos;

    public static final TypeToken<ResponseWrapper<InfraredDeviceResult>> typeToken() {
        return new TypeToken<ResponseWrapper<InfraredDeviceResult>>(){};
    }
}
