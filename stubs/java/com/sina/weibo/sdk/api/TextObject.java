/*
 * Stand-in for the Weibo SDK's shared text (com.sina.weibo.sdk), written from its callers.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
