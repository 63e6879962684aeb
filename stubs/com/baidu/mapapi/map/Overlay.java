// Stand-in for the Baidu map SDK (com.baidu.mapapi): not the maker's code, written from the app's callers.
// Something shown on a map.
package com.baidu.mapapi.map;

public class Overlay {
}
