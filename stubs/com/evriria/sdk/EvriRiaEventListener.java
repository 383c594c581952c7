/*
 * Stand-in for the ad SDK's listener type.
 */
package com.evriria.sdk;

import java.util.List;

public interface EvriRiaEventListener {
    void onEvriRiaEvent(EvriRiaEvent event, List<Object> args);
}
