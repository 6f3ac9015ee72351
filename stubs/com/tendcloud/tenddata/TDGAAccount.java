// Stand-in for TalkingData's account: the account is logged.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {

    public static void setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "account " + accountId);
    }
}
