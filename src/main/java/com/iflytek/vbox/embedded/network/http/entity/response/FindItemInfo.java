package com.iflytek.vbox.embedded.network.http.entity.response;

/**
 * 发现页条目. The page only keeps a list of these; nothing reads or sets a field of it.
 */
public class FindItemInfo {
}
