/*
 * Stand-in for the ad SDK's event kinds.
 */
package com.evriria.sdk;

public enum EvriRiaEvent {
    AD_FAILED, AD_LOADED, AD_COMPLETED, AD_CLICKED, AD_DISMISSED, PRELOAD_READY, VC_READY, VC_REWARDED
}
