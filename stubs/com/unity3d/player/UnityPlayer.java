// Stand-in for Unity's player (the engine is not rebuilt): prints and keeps each message the
// game side would receive.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String> messages = new ArrayList<String>();

    /**
     * Unlike Unity, no object's method is called here; only the message text is kept.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("[Unity] " + gameObject + "." + method + "(\"" + message + "\")");
        messages.add(message);
    }
}
