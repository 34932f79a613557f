/*
 * Android service that owns one XmppManager and runs its connection on a dedicated looper thread.
 * onStartCommand starts that thread at most once while a connection is active. The thread builds a
 * Handler on its own Looper, connects, then keeps looping so that stopConnection, called from
 * onDestroy, can post the shutdown onto the same thread and quit the looper. XmppManager's
 * listener callbacks write the static connectionState, which the whole app can read.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class Madhurupayai_RoosterConnectionService extends Service {

    private XmppManager xmppManager;
    private Thread workerThread;
    private Handler handler;
    /**
     * Blocks a second start while a connection is running; only stopConnection clears it.
     */
    private boolean connecting;
    public static XmppManager.ConnectionState connectionState;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void connectXmpp() {

        // Created lazily and then reused, so a repeated connect keeps the same manager and its
        // stopped flag.
        if (xmppManager == null) xmppManager = new XmppManager(this);
        try {
            xmppManager.connect();


        } catch (Exception e) {
            e.printStackTrace();
            // A failed first connect stops the service, which leads to onDestroy and
            // stopConnection.
            stopSelf();
        }
    }

    public void startConnection() {
        if (connecting) return;
        connecting = true;
        if (workerThread == null || !workerThread.isAlive()) {
            workerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The Looper must exist before the Handler is created, so the Handler binds to
                    // this worker thread rather than the main thread.
                    Looper.prepare();
                    handler = new Handler();
                    connectXmpp();
                    // Blocks here until the looper is quit, keeping the thread alive for posted
                    // work.
                    Looper.loop();
                }
            });


            workerThread.start();
        }
    }

    public void stopConnection() {
        connecting = false;
        // Posted so the shutdown runs on the worker thread; there, myLooper is the worker's
        // looper, and quitting it ends the thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (xmppManager != null) {
                    xmppManager.stopConnection();
                }
                Looper.myLooper().quit();
            }
        });

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startConnection();
        // After the system kills the service, it recreates it and calls onStartCommand again,
        // which restarts the connection.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopConnection();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is not supported.
        return null;
    }

}
