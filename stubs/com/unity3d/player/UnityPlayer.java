/*
 * Stand-in for the Unity engine's UnityPlayer, which the game ships and no registry serves. It only
 * keeps and prints each message that the plugins send to the game's scripts.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** Each message as "gameObject.method: message", in the order sent. */
    public static final List<String> messages = new CopyOnWriteArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        System.out.println("UnitySendMessage " + line);
        messages.add(line);
    }
}
