// Stand-in for the Facebook Audience Network SDK (no ad service here): an interstitial whose load
// a() answers "no fill" later on the main looper; b() would show it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class l implements b_2 {
    private n listener;

    public l(Context context, String placementId) {
    }

    public void a(n listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a(l.this, new d());
            }
        });
    }

    public void b() {
    }
}
