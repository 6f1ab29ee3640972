package com.iflytek.vbox.embedded.network.http.entity.request;

/**
 * 收藏
 * Callers only hand it on as the request body; nothing reads or sets a field of it.
 */
public class CollectRequest {
}
