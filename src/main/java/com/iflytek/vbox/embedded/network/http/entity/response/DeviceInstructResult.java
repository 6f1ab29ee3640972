/*
 * Gson model for a reply whose "deviceinstruct" object is parsed into the request-side
 * InstructRequest type, so the reply and the request share one shape. typeToken yields
 * ResponseWrapper<DeviceInstructResult> for the generic parse.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.network.http.entity.request.InstructRequest;

public class DeviceInstructResult {
    @Expose
    @SerializedName("deviceinstruct")
    public InstructRequest deviceInstruct;

    public static final TypeToken<ResponseWrapper<DeviceInstructResult>> typeToken() {
        return new TypeToken<ResponseWrapper<DeviceInstructResult>>() {
        };
    }
}
