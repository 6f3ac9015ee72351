// Stand-in for the payment SDK. It is a billing stand-in: a payment is answered unpaid,
// unless a test's own call to setPaidForTests says otherwise. Nothing is charged.
package com.ninegame.payment.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore {
    private static final String TAG = "SDKCore";
    private static String appId;
    private static boolean paid;

    public static void setPaidForTests(boolean answerPaid) {
        paid = answerPaid;
    }

    public static void initSDK(Activity activity, Intent intent, SDKCallbackListener listener) throws SDKError {
        appId = intent.getStringExtra("app_id");
        if (appId == null) {
            throw new SDKError(1, "no app_id");
        }
        Log.i(TAG, "init " + appId);
        listener.onSuccessful(0, new Response(100, appId, 0));
    }

    public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) throws SDKError {
        String productId = intent.getStringExtra("product_id");
        if (appId == null || productId == null) {
            Log.i(TAG, "pay refused: " + (appId == null ? "not initialised" : "no product_id"));
            listener.onErrorResponse(new SDKError(2, "SDK not initialised or no product"));
            return;
        }
        try {
            JSONObject order = new JSONObject()
                    .put("PRODUCT_ID", productId)
                    .put("ORDER_STATUS", paid ? "00" : "01")
                    .put("PAY_TYPE", "401");
            Log.i(TAG, "pay answer " + order);
            listener.onSuccessful(0, new Response(101, order.toString(), 0));
        } catch (JSONException e) {
            throw new SDKError(3, e.getMessage());
        }
    }
}
