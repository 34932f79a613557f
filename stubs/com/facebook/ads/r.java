// Stand-in for the Facebook Audience Network SDK (no ad service here): a native ad whose load j()
// answers "no fill" later on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class r implements b_2 {
    private t listener;

    public r(Context context, String placementId) {
    }

    public void a(t listener) {
        this.listener = listener;
    }

    public void j() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a(r.this, new d());
            }
        });
    }
}
