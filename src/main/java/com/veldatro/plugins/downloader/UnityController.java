/*
 * Sends a string message to a named game object's method through UnityPlayer.UnitySendMessage.
 */
package com.veldatro.plugins.downloader;

import com.unity3d.player.UnityPlayer;

class UnityController {

    static void sendMessageToUnity(String gameObjectName, String methodName, String message) {
        UnityPlayer.UnitySendMessage(gameObjectName, methodName, message);
    }
}
