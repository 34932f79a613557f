// Stand-in for the Facebook Audience Network SDK (no ad service here): renders a native ad, here
// as a plain view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    /**
     * Returns a blank view, not the rendered ad.
     */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }
}
