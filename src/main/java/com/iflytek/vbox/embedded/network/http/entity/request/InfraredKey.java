package com.iflytek.vbox.embedded.network.http.entity.request;

/**
 * 红外按键
 * Callers only hand lists of it on; nothing reads or sets a field of it.
 */
public class InfraredKey {
}
