/*
 * Stand-in for the Baidu Location SDK (com.baidu.location), written for this project from the
 * app's calls; not Baidu's code.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
