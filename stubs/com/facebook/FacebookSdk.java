// Stand-in for the Facebook SDK (no ad service here): initialisation does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void setApplicationId(String applicationId) {
    }

    /**
     * Does nothing here, unlike the real SDK, which initialises itself for the given context.
     */
    public static void sdkInitialize(Context context) {
    }
}
