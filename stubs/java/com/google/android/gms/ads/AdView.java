// Stand-in for the Google Mobile Ads SDK (not served): a banner view that never shows an ad, so it
// stays empty and takes no height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        Log.d("AdView", "No ad served for " + adUnitId
                + (adSize == null ? "" : " (" + adSize.width + "x" + adSize.height + ")"));
    }
}
