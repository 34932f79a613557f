/*
 * Shows a full-screen splash layout for about one second, then replaces itself with
 * Madhurupayai_BaseActivity. onCreate sets up the window and helpers and starts a background
 * thread that counts elapsed time in 100 ms steps. When the count reaches splashDurationMs, or
 * splashActive turns false, that thread finishes this activity and starts the base one. Pressing
 * back interrupts the thread, so it finishes without opening the base activity.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.util.AdConfig;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.util.NetworkChecker;
import com.mivorix.liveline2019.R;

public class Madhurupayai_SplashScreenActivity extends Activity {


    Context appContext;
    private RequestQueue requestQueue;
    NetworkChecker networkChecker;
    AdConfig adHelper;
    private SharedPreferences prefs;
    /**
     * When false, the loop stops counting and exits at its next check, and the base activity is
     * still started.
     */
    protected boolean splashActive = true;
    private Thread splashThread;
    /**
     * Total wait in milliseconds; with 1000, the loop runs ten 100 ms sleeps.
     */
    protected int splashDurationMs = 1000;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.madhurupayai_splash_layout);
        prefs = getSharedPreferences("MYPREF", Context.MODE_PRIVATE);


        // The activity itself is the context for the helpers and for the Intent built later on the
        // splash thread.
        appContext = this;
        requestQueue = Volley.newRequestQueue(this);
        adHelper = new AdConfig(appContext);
        networkChecker = new NetworkChecker(appContext);
        try {
            startSplashTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Waits for the splash duration, then closes the splash and opens the base activity.
    private void startSplashTimer() {
        splashThread = new Thread() {
            @Override
            public void run() {
                int waited = 0;
                // Waits in 100 ms steps instead of one long sleep, so a change of splashActive is
                // noticed within about 100 ms.
                while (splashActive && (waited < splashDurationMs)) {
                    try {
                        sleep(100);
                        if (splashActive) {
                            waited += 100;
                        }
                    } catch (InterruptedException e) {
                        // Interrupted, as by onBackPressed: the splash closes and returns before
                        // the base activity is launched.
                        finish();
                        return;
                    } catch (Throwable e) {
                        try {
                            finish();
                            startActivity(new Intent(appContext, Madhurupayai_BaseActivity.class));
                        } catch (Exception e1) {
                            Log.d("SplashActivity", "onCreate  Exception " + e1);
                        }
                    }
                }
                try {
                    // Reached after the full wait or once splashActive is false; a failure to
                    // start the base activity is only logged.
                    finish();
                    startActivity(new Intent(appContext, Madhurupayai_BaseActivity.class));

                } catch (Exception e) {
                    Log.d("SplashActivity", "onCreate  Exception " + e);
                }
            }
        };
        splashThread.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interrupt makes sleep throw InterruptedException on the splash thread, which then
        // exits without starting the base activity.
        splashThread.interrupt();
    }
}
