/*
 * Event with no fields; the class itself is the whole message.
 */
package com.elmerio.xichelapp.eventbus;

public class MimiPopWindowEvent {
}
