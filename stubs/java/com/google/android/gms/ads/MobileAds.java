// Stand-in for the Google Mobile Ads SDK (not served): keeps the request configuration, serves no ads.
package com.google.android.gms.ads;

public class MobileAds {

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // The configuration is kept but never read, unlike the SDK, which applies it to later
        // requests.
        requestConfiguration = configuration;
    }
}
