/*
 * Describes an app command: the package and class to target, a minimum version, named parameters,
 * and a tip for when the app is missing or outdated.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppCommandRequest {
    @Expose
    @SerializedName("reqcode")
    public String reqCode;//指令唯一标识
    @Expose
    @SerializedName("packname")
    public String packName; //包名
    @Expose
    @SerializedName("minver")
    public int minVer;//最低版本支持
    @Expose
    @SerializedName("clsname")
    public String clsName; //类名
    @Expose
    @SerializedName("reqparams")
    public List<RequestParam> reqParams;//请求参数
    @Expose
    @SerializedName("uninstallapptip")
    public String uninstallAppTip;//未安装/更新 应用错误提示
}
