/*
 * Public static fields hold the app-wide settings, and every screen and helper reads them
 * directly. Until the start screen or a test assigns new values, they keep the defaults below. An
 * instance only wraps a context for the network check.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline;

import android.content.Context;

import com.mivorix.liveline2019.Madhurupayai_crickliveline.util.NetworkChecker;

/**
 * Remote configuration of the whole app. The start screen fills these fields from the config
 * address (Base64 in encodedConfig); until then they keep the defaults below.
 */
public class AppConfig {

    public static String encodedConfig = "aHR0cDovL2xvY2FsaG9zdDo4MDgwL2NvbmZpZy5qc29u";
    public static boolean firstLaunch = true;

    public static String startAppAppId = "";
    public static String startAppDeveloper = "";
    public static String facebookAppId = "";
    public static String facebookBannerId = "";
    public static String facebookFullId = "";
    public static String facebookNativeId = "";
    public static String admobAppId = "";
    public static String admobFullId = "";
    public static String admobBannerId = "";
    public static String appVersion = "1.0";
    public static String updateUrl = "";
    public static String appCheck = "";
    public static String resultMatchUri = "";
    public static String seasonDetailUri = "";
    public static String seasonListMatchUri = "";
    public static String playingElevenUrl = "";
    public static String upcomingMatchesUrl = "";
    /**
     * RequestQueueHelper reads serverUrl, playingElevenUrl and upcomingMatchesUrl each time it
     * builds a request, so a change applies from the next request on.
     */
    public static String serverUrl = "";
    public static String projectNumber = "";
    public static String osId = "";

    /**
     * The connection service reads these XMPP settings, and the tests point them at a local server
     * before starting it.
     */
    public static String xmppServer = "";
    public static String chatPartnerJid = "";
    public static String senderJid = "";
    public static String xmppPassword = "";

    private final Context context;

    public AppConfig(Context context) {
        this.context = context;
    }

    /**
     * A fresh NetworkChecker is built on each call, so the answer reflects the network at that
     * moment and nothing is cached.
     */
    public boolean isOnline() {
        return new NetworkChecker(context).isConnected();
    }
}
