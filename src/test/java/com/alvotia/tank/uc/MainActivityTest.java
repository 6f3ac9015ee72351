/*
 * Robolectric tests that start the app as the launcher would and then check what it leaves behind:
 * log lines under the TalkingData, Unity and videosd tags, toast text, the permissions it requests
 * and the ad application id held by AdManager. launch resolves the launcher activity from the
 * manifest, runs it through setup and drains the main looper, and open casts the result to
 * MainActivity. Static SDK state (the ad id, the video delegate and SDKCore's paid answer) is put
 * back after each test, so one test's settings do not leak into the next.
 */
package com.alvotia.tank.uc;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ninegame.payment.sdk.SDKCore;
import com.tellalin.TellalinAds;
import com.tellalin.sdk.AdManager;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] CHECKED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.SEND_SMS};
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void putBackSdkState() {
        AdManager.getInstance().setApplicationId(null);
        TellalinAds.VideoAd.setDelegate(null);
        SDKCore.setPaidForTests(false);
    }

    /** Opens the app through its launcher intent, as the launcher does. */
    private ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from resolving the launch intent, so the test follows the
        // manifest's launcher entry rather than naming a class itself.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        // setup drives create, start and resume; idling the main looper then runs anything those
        // steps posted, so toasts and callbacks are in place before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private MainActivity open() throws Exception {
        return (MainActivity) launch().get();
    }

    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        // Keeps only the message texts for one tag, in logged order, so tests can compare exact
        // lists or check membership.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    @Test
    public void startInitialisesSdksAndAnalyticsAccount() throws Exception {
        assertTrue(app instanceof MyApplication);
        open();
        // getDeviceId creates the id once and stores it in preferences, so calling it here returns
        // the same id the app used for the account.
        assertTrue(log("TalkingData").contains("account " + TalkingDataGA.getDeviceId(app)));
        assertEquals("Init Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adSdkIsSetUpOnlyWithAllFourPermissions() throws Exception {
        MainActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // containsAll lets the app request more than these four permissions.
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(CHECKED)));
        int[] denied = new int[request.requestedPermissions.length];
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so every entry is
        // overwritten with DENIED to simulate a refusal.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertNull(AdManager.getInstance().getApplicationId());

        // The grant is also made on the shadow application, so later permission checks agree with
        // the result passed next.
        shadowOf(app).grantPermissions(CHECKED);
        // A fresh array of zeros reads as every permission granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        assertEquals("YOUR_TELLALIN_APP_ID", AdManager.getInstance().getApplicationId());

        // Clearing the id and opening again checks that a start with the permissions already held
        // sets up the ad SDK without any new permission answer.
        AdManager.getInstance().setApplicationId(null);
        open();
        assertEquals("YOUR_TELLALIN_APP_ID", AdManager.getInstance().getApplicationId());
    }

    @Test
    public void payingSettlesTheItemOnlyWhenPaid() throws Exception {
        MainActivity game = open();
        // SDKCore answers unpaid by default, so this first Pay(3) must neither message Unity nor
        // toast success.
        game.Pay(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log("Unity").isEmpty());
        assertFalse(ShadowToast.showedToast("Pay Success"));

        SDKCore.setPaidForTests(true);
        game.Pay(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Item 3 is expected to settle as 500000 gold through exactly one Unity message.
        assertEquals(List.of("HuaWeiSDKManager.SettleAccounts(500000 Gold)"), log("Unity"));
        assertEquals("Pay Success", ShadowToast.getTextOfLatestToast());
        // TDGAVirtualCurrency logs a success with its item only for an order id it saw requested,
        // so this passes only if the app reported the request for item 3 before the success.
        assertTrue(log("TalkingData").stream().anyMatch(m -> m.startsWith("charge success") && m.endsWith("item 3")));
    }

    @Test
    public void payForAnUnknownItemShowsThePayError() throws Exception {
        open().Pay(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pay error or SDk not init!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playAdRunsFromCachingToClosed() throws Exception {
        // Permissions are granted before opening, so the ad SDK gets its application id at start;
        // without it, caching fails and none of these callbacks follow.
        shadowOf(app).grantPermissions(CHECKED);
        open().PlayAD();
        assertEquals(List.of("videoAdCachingCompleted", "videoAdDisplayed", "videoAdCompleted", "videoAdClosed"),
                log("videosd"));
    }

    @Test
    public void resumeAndPauseReachAnalytics() throws Exception {
        // launch has already resumed the activity, and pause then drives onPause, so both session
        // lines are expected.
        launch().pause();
        assertTrue(log("TalkingData").containsAll(List.of("session resume MainActivity", "session pause MainActivity")));
    }
}
