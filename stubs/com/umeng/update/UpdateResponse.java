// Stand-in for the Umeng update SDK (com.umeng.update): not the maker's code, written from the app's callers.
package com.umeng.update;

public class UpdateResponse {
    public String version;
}
