/*
 * Invisible entry point for incoming URIs: each time it resumes, it handles its launch intent and
 * finishes. A URI with host virtual, arriving with a non-empty intent action, is searched for
 * token and action values. When the action is thirdPartyLogin, the token is broadcast inside this
 * app's own package as the extra thirdToken.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class InterfaceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        handleIntent(InterfaceActivity.this, getIntent());
        finish();
    }
    /**
     * 检查 Action 与 Host 后处理传入的 URL
     */
    public void handleIntent(Context ontext,Intent mIntent) {
        Uri mUri = mIntent.getData();
        if (mUri != null) {
            /**检查是否正确Action和Host**/
            boolean checkAction = !TextUtils.isEmpty(mIntent.getAction());
            // Both checks must pass: any non-empty action is accepted, while the host must equal
            // virtual exactly, case included.
            boolean checkHost = "virtual".equals(mUri.getHost()) ;
            if(checkAction&&checkHost){
               handleUri(mUri);
            }
        }
    }

    private void handleUri(Uri uri){
       /**参数一般为Json，这里进行解析**/
        JSONObject paramObject=null;
        // A missing params value makes parseParams throw on null. The catch turns that into null,
        // so token and action are then read directly from the query string.
        String  params = uri.getQueryParameter("params");
        try {
            paramObject = parseParams(params);
            // When the decoded query value yields no fields, the raw text after params= is cut
            // from the full URI. It is URL-decoded only when it starts with an escaped opening
            // brace and quote ({%22), then parsed again.
            if (paramObject == null || paramObject.length() < 1) {
                String url = uri.toString();
                //从原始的url中截取params
                int beginIndex = url.indexOf("params=");
                int len = url.length();
                String paramsString = url.substring(beginIndex + 7, len);
                if(paramsString.startsWith("{%22")){
                    //进行urlDecode
                    paramsString = URLDecoder.decode(paramsString, "utf-8");
                }
                paramObject = parseParams(paramsString);
            }
        } catch (Exception mException) {
            paramObject = null;
        }
        String token=null;
        String operation=null;
        if (paramObject != null) {
            // optString returns an empty string for absent keys, so missing fields fail the
            // isEmpty test below just as null query values do.
            token = paramObject.optString("token");
            operation = paramObject.optString("action");
        } else {
            token = uri.getQueryParameter("token");
            operation = uri.getQueryParameter("action");
        }
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(operation)) {
            if (operation.equalsIgnoreCase("thirdPartyLogin")) {
                //京东侧返回凭据(TOKEN)，通过广播传递给对应应用
                Intent intent = new Intent("com.jd.wjloginclient.jdloginreceiver");
                // setPackage limits delivery of the broadcast to receivers in this application.
                intent.setPackage(ChatApplication.getInstance().getPackageName());
                intent.putExtra("thirdToken", token);
                ChatApplication.getInstance().sendBroadcast(intent);
            }
        }
    }


    /**
     * Accepts either a JSON object string or comma-separated key=value pairs; for example,
     * token=abc,action=thirdPartyLogin becomes an object with those two keys. Malformed JSON
     * yields an empty object, pairs without = are skipped, and for a=b=c only b is kept as the
     * value.
     */
    private static JSONObject parseParams(String msg) {
        JSONObject obj = new JSONObject();
        if (msg.startsWith("{")) {
            try {
                obj = new JSONObject(msg);
            } catch (JSONException e) {
            }
        } else {
            try {
                if (!TextUtils.isEmpty(msg)) {
                    String[] params = msg.trim().split(",");
                    for (String s : params) {
                        String[] names = s.trim().split("=");
                        if (names.length >= 2) {
                            try {
                                obj.put(names[0], names[1]);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return obj;
    }

}
