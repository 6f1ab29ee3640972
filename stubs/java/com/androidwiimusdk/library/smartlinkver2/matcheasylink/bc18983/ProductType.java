/*
 * Stand-in for the easylink SDK's product types (com.androidwiimusdk), written from its callers.
 */
package com.androidwiimusdk.library.smartlinkver2.matcheasylink.bc18983;

public enum ProductType {
    LOCAL_TESTER
}
