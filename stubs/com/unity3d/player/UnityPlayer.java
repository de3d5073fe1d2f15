package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player: the game's scripts are not here, so a message meant for them is
 * logged under the tag "Unity" as object.method(message).
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity invokes the script method; this only logs.
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
