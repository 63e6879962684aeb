// Stand-in for the Baidu location SDK (com.baidu.location): not the maker's code, written from the app's callers.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
