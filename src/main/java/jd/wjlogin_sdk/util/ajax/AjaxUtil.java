/*
 * Builds full URLs by prefixing a relative path with a host chosen by the DEVELOP_TYPE
 * environment.
 */
package jd.wjlogin_sdk.util.ajax;

import jd.wjlogin_sdk.common.WJLoginHelper;

public class AjaxUtil {



    public static String getUrl(String url, WJLoginHelper.DEVELOP_TYPE develop_type) {

        // 开发环境
        if (develop_type == WJLoginHelper.DEVELOP_TYPE.DEVELOP) {
            return "http://192.168.144.121/" + url;
        } else if (develop_type == WJLoginHelper.DEVELOP_TYPE.BETA) {
            return "http://login-beta.example/" + url;
        } else {
            // Any other type, null included, falls through to the HTTPS production host.
            return "https://login.example/" + url;
        }
    }

    public static String getReportUrl(String url, WJLoginHelper.DEVELOP_TYPE develop_type) {

        // 开发环境
        if (develop_type == WJLoginHelper.DEVELOP_TYPE.DEVELOP) {
            return "http://192.168.144.121/" + url;
        } else {
            // Report URLs have just two hosts, so BETA shares this monitoring host with
            // production.
            return "http://monitor.example/" + url;
        }
    }



}
