package com.elmerio.xichelapp.eventbus;

/**
 * A car owner's picture or data was saved: type tells which (1 ID card, 2 driving licence,
 * 3 other data), uri is the saved picture, front whether it is the front side (true where a
 * picture has one side).
 */
public class SaveUserInfoSuccessEvent {
    private final int type;
    private final String uri;
    private final boolean front;

    public SaveUserInfoSuccessEvent(int type, String uri, boolean front) {
        this.type = type;
        this.uri = uri;
        this.front = front;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public boolean isFront() {
        return front;
    }
}
