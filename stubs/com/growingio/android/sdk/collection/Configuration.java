// Stand-in for the GrowingIO Android SDK (analytics): not the maker's code, written from the app's callers.
// The start options the app builds; they are only held.
package com.growingio.android.sdk.collection;

public class Configuration {
    boolean trackAllFragments;
    String channel;
    boolean debugMode;
    boolean testMode;

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public Configuration setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }
}
