// Stand-in for the OneSignal push SDK (no push service here): initialisation does nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static void init(Context context, String googleProjectNumber, String oneSignalAppId) {
    }
}
