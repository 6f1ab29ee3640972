/*
 * Exposes EMPTY, a constant that is always null but typed as NullHolder.
 */
package com.iflytek.vbox.embedded.network.http.entity.request;

public class NullHolder {

    public static final NullHolder EMPTY = null;
}
