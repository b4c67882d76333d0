// Stand-in for the Google Mobile Ads SDK (not served): no interstitial is ever served, so every
// load reports onAdFailedToLoad on the main thread.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public abstract void show(Activity activity);

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        // Posting instead of calling at once keeps the SDK's order, in which the callback runs
        // only after load has returned.
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError("No ad served for " + adUnitId)));
    }
}
