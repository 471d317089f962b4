/* Stand-in for the Baidu location SDK's listener: hears each location. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
