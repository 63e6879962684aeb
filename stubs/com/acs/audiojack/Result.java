// Stand-in for the ACS audio-jack reader SDK (com.acs.audiojack): not the maker's code, written from the app's callers.
package com.acs.audiojack;

public class Result {
    private final int errorCode;

    public Result(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
