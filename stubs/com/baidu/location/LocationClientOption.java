// Stand-in for the Baidu location SDK (com.baidu.location): not the maker's code, written from the app's callers.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private boolean openGps;
    private int scanSpan;
    private boolean needAddress;
    private boolean needNewVersionRgc;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    /** Milliseconds between fixes; 0 asks for one fix. */
    public void setScanSpan(int ms) {
        scanSpan = ms;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setNeedNewVersionRgc(boolean need) {
        needNewVersionRgc = need;
    }
}
