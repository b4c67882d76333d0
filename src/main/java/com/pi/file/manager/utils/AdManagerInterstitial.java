/*
 * Shared holder for an interstitial ad loaded through the Google Mobile Ads SDK. All of its state
 * is static, so the object returned by getInstance carries none of it.
 */
package com.pi.file.manager.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds the one interstitial ad shared by the screens. createAd starts a load; getAd returns the
 * loaded ad, or null while none has loaded.
 */
public class AdManagerInterstitial {

    private static final AdManagerInterstitial INSTANCE = new AdManagerInterstitial();
    private static InterstitialAd interstitialAd;

    public static AdManagerInterstitial getInstance() {
        return INSTANCE;
    }

    public static void createAd(Context context, String adUnitId) {
        // The load finishes later, on a callback, so getAd called right after createAd still
        // returns the earlier value. Each success replaces the stored ad, and a failure keeps the
        // old one.
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.d("AdManagerInterstitial", "Interstitial not loaded: " + error.getMessage());
            }
        });
    }

    public static InterstitialAd getAd() {
        return interstitialAd;
    }
}
