// Stand-in for the Baidu map SDK (com.baidu.mapapi): not the maker's code, written from the app's callers.
package com.baidu.mapapi.search.route;

public class IndoorRouteResult {
}
