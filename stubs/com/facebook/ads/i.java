// Stand-in for the Facebook Audience Network SDK (no ad service here): a banner, an empty frame
// whose load a() answers "no fill" later on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class i extends FrameLayout implements b_2 {
    private f listener;

    public i(Context context, String placementId, h size) {
        super(context);
    }

    public void setAdListener(f listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a(i.this, new d());
            }
        });
    }
}
