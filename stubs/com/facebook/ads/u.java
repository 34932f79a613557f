// Stand-in for the Facebook Audience Network SDK (no ad service here): renders a native ad, here
// as a plain view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class u {
    public enum a_2 {
        HEIGHT_300
    }

    public static View a(Context context, r nativeAd, a_2 height) {
        return new View(context);
    }
}
