// Stand-in for the StartApp SDK (no ad service here): initialisation does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String developerId, String appId) {
    }
}
