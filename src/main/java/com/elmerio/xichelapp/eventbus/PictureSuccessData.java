/*
 * Mutable event carrying a picture URI as a string, an isFront flag and an integer mType. The
 * constructor sets all three, and each can be replaced later through its own setter.
 */
package com.elmerio.xichelapp.eventbus;

public class PictureSuccessData {
    private String uri;
    private boolean isFront;
    private int mType;

    public PictureSuccessData(String uri, boolean isFront, int mType) {
        this.uri = uri;
        this.isFront = isFront;
        this.mType = mType;
    }

    public boolean isFront() {
        return isFront;
    }

    /**
     * The parameter is named front, not isFront, so the assignment needs no this qualifier and
     * still writes the field.
     */
    public void setFront(boolean front) {
        isFront = front;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
