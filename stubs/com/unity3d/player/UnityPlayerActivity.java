// Stand-in for the Unity engine's player activity: a plain Activity, no game view is rendered.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
