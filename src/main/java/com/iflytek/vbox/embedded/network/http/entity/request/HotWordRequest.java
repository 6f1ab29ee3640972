package com.iflytek.vbox.embedded.network.http.entity.request;

/**
 * 热词
 * Callers only hand it on as the request body; nothing reads or sets a field of it.
 */
public class HotWordRequest {
}
