// Stand-in for Google Mobile Ads (not served): with no ad network behind it, a load never fills:
// its listener hears onAdFailedToLoad later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> adListener.onAdFailedToLoad(3)); // 3: no fill
    }

    public boolean isLoaded() {
        // Always false; the library returns true once an ad loads.
        return false;
    }

    public void show() {
    }
}
