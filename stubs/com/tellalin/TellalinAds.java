// Stand-in for the Tellalin ad network's facade: no ad is fetched or shown; caching and showing
// a placement go through the delegate as the network would answer them.
// Only non-rewarded ads are cached and shown, as the app uses no others.
package com.tellalin;

import android.content.Context;
import android.util.Log;

import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.debugging.Logger;

import java.util.HashSet;
import java.util.Set;

public class TellalinAds {
    private static final String TAG = "TellalinAds";

    public static void setTellalinConfig(String appId, String securityKey, Context context) {
        AdManager.getInstance().setApplicationId(appId);
        Log.i(TAG, "configured " + appId);
    }

    public static class Debugging {
        public static void shouldDebug(Context context, boolean debug) {
            Logger.setDebugging(debug);
        }
    }

    public static class VideoAd {
        private static VideoAdDelegate delegate;
        private static final Set<String> cached = new HashSet<>();

        public interface VideoAdDelegate {
            void videoAdAvailabilityStatus(String placement, boolean rewarded, boolean available);

            void videoAdCachingCompleted(String placement, boolean rewarded, double reward);

            void videoAdCachingFailed(String placement, boolean rewarded, String reason);

            void videoAdDisplayed(String placement, boolean rewarded);

            void videoAdFailedToShow(String placement, boolean rewarded, String reason);

            void videoAdGratified(String placement, boolean rewarded, double reward);

            void videoAdSkipped(String placement, boolean rewarded);

            void videoAdCompleted(String placement, boolean rewarded);

            void videoAdClosed(String placement, boolean rewarded);
        }

        public static void setDelegate(VideoAdDelegate videoAdDelegate) {
            delegate = videoAdDelegate;
        }

        public static void cacheNonRewarded(String placement) {
            if (AdManager.getInstance().getApplicationId() == null) {
                Log.i(TAG, "caching " + placement + " failed: not configured");
                if (delegate != null) delegate.videoAdCachingFailed(placement, false, "SDK not configured");
                return;
            }
            cached.add(placement);
            Log.i(TAG, "cached non-rewarded " + placement);
            if (delegate != null) delegate.videoAdCachingCompleted(placement, false, 0);
        }

        public static void showNonRewarded(String placement) {
            if (!cached.contains(placement)) {
                Log.i(TAG, "no non-rewarded ad cached for " + placement);
                if (delegate != null) delegate.videoAdFailedToShow(placement, false, "not cached");
                return;
            }
            Log.i(TAG, "showing non-rewarded " + placement);
            if (delegate != null) {
                delegate.videoAdDisplayed(placement, false);
                delegate.videoAdCompleted(placement, false);
                delegate.videoAdClosed(placement, false);
            }
        }
    }
}
