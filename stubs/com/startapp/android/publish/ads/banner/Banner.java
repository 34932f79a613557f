// Stand-in for the StartApp SDK (no ad service here): the last banner of the chain, an empty frame.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }
}
