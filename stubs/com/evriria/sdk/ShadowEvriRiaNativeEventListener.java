/*
 * Stand-in for the game engine's native library "evriria-sdk-unity", which cannot be loaded under
 * Robolectric: a shadow of EvriRiaNativeEventListener, switched on in robolectric.properties, that
 * replaces only the library's load and its native onEvriRiaEvent, keeping each code and text that
 * reaches the native side.
 */
package com.evriria.sdk;

import com.evriria.sdk.plugins.unity.EvriRiaNativeEventListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(EvriRiaNativeEventListener.class)
public class ShadowEvriRiaNativeEventListener {
    /** Each event as "code:text", in the order it arrived. */
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    /**
     * Robolectric runs this instead of the whole static initializer, skipping any static setup
     * besides the load.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void onEvriRiaEvent(int asEvent, String args) {
        System.out.println("native onEvriRiaEvent " + asEvent + ":" + args);
        events.add(asEvent + ":" + args);
    }
}
