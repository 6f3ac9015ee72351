// Stand-in for TalkingData's charge reports: a success is reported for a requested order only.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TDGAVirtualCurrency {
    private static final Map<String, String> requested = new HashMap<>();

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
                                       String currencyType, double virtualCurrencyAmount, String paymentType) {
        requested.put(orderId, iapId);
        Log.i(TalkingDataGA.TAG, "charge request " + orderId + " item " + iapId + " "
                + currencyAmount + " " + currencyType + " via " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        String iapId = requested.remove(orderId);
        Log.i(TalkingDataGA.TAG, iapId == null ? "charge success of unknown order " + orderId
                : "charge success " + orderId + " item " + iapId);
    }
}
