// Stand-in for the Facebook SDK (no ad service here): initialisation does nothing.
package com.facebook;

import android.content.Context;

public class j {
    public static void a(String applicationId) {
    }

    public static void a(Context context) {
    }
}
