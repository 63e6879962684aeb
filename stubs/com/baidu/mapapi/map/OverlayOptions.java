// Stand-in for the Baidu map SDK (com.baidu.mapapi): not the maker's code, written from the app's callers.
// What to put on a map; BaiduMap.addOverlay turns it into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
