package com.veldatro.plugins.utilities;

/**
 * Marks the plugin classes that write logs through RGPluginsLog.
 */
public interface RGDebugTags {
}
