/*
 * A runnable walkthrough rather than a check: it prints every log line and each new toast to
 * standard output and asserts nothing, so a failure shows only as a thrown exception. It grants
 * whatever permissions the activity asked for, answers the request with all granted, then plays an
 * ad and pays for each listed item, idling the main looper after each payment.
 */
package com.alvotia.tank.uc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric and does Unity's part: PlayAD() and Pay(n) for each item of -Ditems.
 * Run: mvn -q test -Dtest=StartApp -Ditems=0,3
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Prints the logs written before streaming starts; the level letter is picked at type
            // minus 2, so VERBOSE (2) gives V and ASSERT (7) gives A.
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        // From here on ShadowLog echoes each new log line to standard output as it is written.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        MainActivity game = (MainActivity) open(app);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Grants exactly the permissions requested, so the permission check agrees with the
        // all-zero, all-granted result passed next.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        System.out.println("permissions allowed");
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);

        game.PlayAD();
        // Without the property only item 0 is paid for; entries are trimmed, so "0, 3" works, but
        // a non-number throws NumberFormatException and ends the run.
        for (String item : System.getProperty("items", "0").split(",")) {
            game.Pay(Integer.parseInt(item.trim()));
            shadowOf(Looper.getMainLooper()).idle();
            printToast();
        }
    }

    private static Activity open(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        System.out.println("launcher opens " + name);
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        printToast();
        return activity;
    }

    private static int toasts;

    private static void printToast() {
        // toasts counts the toasts already printed; only a rise in the shown count prints the
        // latest, so a step that shows two toasts prints only the last one.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
