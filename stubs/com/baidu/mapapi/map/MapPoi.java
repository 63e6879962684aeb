// Stand-in for the Baidu map SDK (com.baidu.mapapi): not the maker's code, written from the app's callers.
// A point of interest that was tapped on the map (none are, here).
package com.baidu.mapapi.map;

public class MapPoi {
}
