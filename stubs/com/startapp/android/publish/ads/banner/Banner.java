// Stand-in for the StartApp SDK (no ad service here): the last banner of the chain, a plain view.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
    }
}
