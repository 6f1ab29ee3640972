/*
 * Stand-in for the Baidu map SDK's start-up (com.baidu.mapapi): a plain Java map with nothing to
 * load or register.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
