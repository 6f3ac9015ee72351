// Stand-in for the Unity engine's player: there is no scene here, so a message is logged
// where the engine would deliver it to the scene's object.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
