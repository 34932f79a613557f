/*
 * Its one method only shows a short toast with the offline message; nothing is loaded.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Offline branch of the season screen: tells the user that there is no network.
 */
public class AdConfig {

    private final Context context;

    public AdConfig(Context context) {
        this.context = context;
    }

    public void loadData() {
        Toast.makeText(context, "No internet! Please try again", Toast.LENGTH_SHORT).show();
    }
}
