// Stand-in for the TalkingData game analytics SDK: reports go to the log, nothing is sent.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class TalkingDataGA {
    static final String TAG = "TalkingData";
    private static Context appContext;

    public static void init(Context context, String appId, String channel) {
        appContext = context.getApplicationContext();
        Log.i(TAG, "init " + appId + " channel " + channel);
    }

    /** Made once per install and kept. */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tdga", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getDeviceId() {
        return appContext == null ? null : getDeviceId(appContext);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "session resume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "session pause " + activity.getLocalClassName());
    }
}
