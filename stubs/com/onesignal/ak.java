// Stand-in for the OneSignal push SDK (no push service here): initialisation does nothing.
package com.onesignal;

import android.content.Context;

public class ak {
    public static void a(Context context, String projectNumber, String appId) {
    }
}
