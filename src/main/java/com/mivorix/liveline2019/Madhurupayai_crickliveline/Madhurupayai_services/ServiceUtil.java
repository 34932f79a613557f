/*
 * Reports whether the system lists a service of the given class as running, scanning every entry
 * because the limit is Integer.MAX_VALUE.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_services;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtil {

    /**
     * True when the ActivityManager lists the given service as running.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // The match is on the fully qualified class name, so same-named classes in different
            // packages are told apart.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
