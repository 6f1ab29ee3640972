/*
 * Stand-in for the easylink SDK's result listener (com.androidwiimusdk), written from its
 * callers.
 */
package com.androidwiimusdk.library.smartlinkver2;

public interface IProvisionCallback {
    /** result: what the device sent back, JSON with its "IP". */
    void success(String result);

    void fail(String reason);
}
