package com.elmerio.xichelapp.dao;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Keeps the last location fix of the app-wide location client, for screens that sort by distance.
 */
public class MyLocationListener implements BDLocationListener {
    public static BDLocation location;

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            location = bdLocation;
        }
    }
}
