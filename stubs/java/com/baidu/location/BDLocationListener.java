/*
 * Stand-in for the Baidu location SDK's listener (com.baidu.location), written from its callers.
 */
package com.baidu.location;

public interface BDLocationListener {
    /** location is null while there is no fix. */
    void onReceiveLocation(BDLocation location);
}
