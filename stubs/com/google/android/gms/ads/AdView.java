/*
 * Stand-in for the ad SDK's banner view (no registry serves the SDK here). Plain: there is no ad
 * network, so loading an ad only gives the banner its height: an empty strip at the bottom.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignores the request and unit id and fetches nothing, unlike the SDK; needs setAdSize first.
     * Height is dp × density: 50 × 2 = 100 px.
     */
    public void loadAd(AdRequest request) {
        setMinimumHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
    }
}
