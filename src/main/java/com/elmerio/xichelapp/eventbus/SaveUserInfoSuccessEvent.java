package com.elmerio.xichelapp.eventbus;

/**
 * A car owner's picture or data was saved: type tells which (1 ID card, 2 driving licence,
 * 3 other data), uri is the saved picture.
 */
public class SaveUserInfoSuccessEvent {
    private final int type;
    private final String uri;
    private final boolean success;

    public SaveUserInfoSuccessEvent(int type, String uri, boolean success) {
        this.type = type;
        this.uri = uri;
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public boolean isSuccess() {
        return success;
    }
}
