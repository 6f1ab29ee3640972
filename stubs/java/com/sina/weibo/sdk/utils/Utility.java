/*
 * Stand-in for the Weibo SDK's helpers (com.sina.weibo.sdk), written from its callers.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    /** A new unique identifier for a shared object. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
