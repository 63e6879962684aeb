// Stand-in for the Umeng update SDK (com.umeng.update): not the maker's code, written from the app's callers.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
