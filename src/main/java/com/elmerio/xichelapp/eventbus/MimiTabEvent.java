/*
 * Event carrying one name string, set at construction with no setter.
 */
package com.elmerio.xichelapp.eventbus;

public class MimiTabEvent {

    private String name;

    public MimiTabEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
