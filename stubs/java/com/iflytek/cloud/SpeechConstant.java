/*
 * Stand-in for the iFlytek speech SDK's parameter names (com.iflytek.cloud), written from its
 * callers, which also pass the same names as plain text.
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String DOMAIN = "domain";
    public static final String PARAMS = "params";
}
