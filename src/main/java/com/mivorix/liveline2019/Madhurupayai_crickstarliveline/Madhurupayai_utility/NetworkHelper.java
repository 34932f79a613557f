/*
 * Wraps a context for three small jobs: the connectivity check handed to NetworkChecker, a short
 * toast, and opening this package's store listing through an ACTION_VIEW intent.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mivorix.liveline2019.Madhurupayai_crickliveline.util.NetworkChecker;

/**
 * Network state, short messages and the store page of this app.
 */
public class NetworkHelper {

    private final Context context;

    private NetworkHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns a new helper on every call; nothing is shared between callers.
     */
    public static NetworkHelper getInstance(Context context) {
        return new NetworkHelper(context);
    }

    public boolean isConnected() {
        return new NetworkChecker(context).isConnected();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void openPlayStore() {
        // The listing is addressed by getPackageName, so it follows the installed application id.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
    }
}
