// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, not served here): no ad is ever loaded, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
