/*
 * An empty subclass, so it behaves exactly as UnityPlayerActivity.
 */
package com.alvotia.tank.uc;

public class UnityPlayerNativeActivity extends com.unity3d.player.UnityPlayerActivity {
}
