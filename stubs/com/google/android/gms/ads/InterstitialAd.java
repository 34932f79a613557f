// Stand-in for the AdMob SDK (no ad service here): loads like an AdView, so every load answers
// "no fill" later on the main looper and the app's own fallback chain runs; nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final AdView ad;

    public InterstitialAd(Context context) {
        ad = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        ad.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        ad.loadAd(request);
    }

    /**
     * Does nothing, while AdMob shows the loaded interstitial here.
     */
    public void show() {
    }
}
