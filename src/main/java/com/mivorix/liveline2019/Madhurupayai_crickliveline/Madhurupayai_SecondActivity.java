/*
 * Start screen that places ads, fetches remote configuration, and only then wires its two
 * navigation buttons. onCreate builds an AdMob banner and a Facebook native ad, each with its own
 * fallback handling, and reads the installed version name. When online, it starts ConfigFetchTask;
 * otherwise it shows a dialog whose OK button finishes the activity. The task's background step
 * fetches JSON from a URL decoded from AppConfig.encodedConfig and copies each field into
 * AppConfig's static fields. onPostExecute then runs on the main thread, initialises the ad and
 * push SDKs from those values, may show a blocking update dialog, and only then attaches the
 * button listeners.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.Madhurupayai_HomeActivity;
import com.mivorix.liveline2019.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen. It loads remote configuration, checks for an update, and only then enables the two
 * entry buttons.
 */
public class Madhurupayai_SecondActivity extends Activity {

    /**
     * No listeners are attached in onCreate, so taps do nothing until ConfigFetchTask has
     * finished.
     */
    Button crick1Button, crick2Button;
    /**
     * Used for both online checks, the one in onCreate and the one in onPostExecute.
     */
    private AppConfig config;
    /**
     * The installed version from the package manager, compared against the fetched
     * AppConfig.appVersion in onPostExecute.
     */
    private String versionName;
    /**
     * Kept as a field so the update button's listener can cancel the dialog after it opens the
     * update link.
     */
    AlertDialog updateDialog = null;
    AdView adView;


    /**
     * Adds an AdMob smart banner to fbadsview. Its failure callback is empty, so unlike
     * loadBannerAds there is no fallback here. It runs from onCreate, before this launch's config
     * fetch, so the id it reads is whatever AppConfig.admobBannerId already holds.
     */
    public void initAdmobBanner() {
        fbAdsLayout = (RelativeLayout) findViewById(R.id.fbadsview);
        adView = new AdView(this.getApplicationContext());
        adView.setAdUnitId(AppConfig.admobBannerId);
        adView.setAdSize(AdSize.SMART_BANNER);
        fbAdsLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {

            }


            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Loads a Facebook native ad into the starApp container. On failure it tries an AdMob medium
     * rectangle, then a Facebook 50-high banner, then a StartApp banner, all added to that same
     * container.
     */
    public void loadBannerAds(final Activity activity) {

        RelativeLayout starAppContainer = (RelativeLayout) findViewById(R.id.starApp);

        NativeAd nativeAd = new NativeAd(this.getApplicationContext(), AppConfig.facebookNativeId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            // Facebook native ad failed: fall back to AdMob, then Facebook banner, then StartApp
            @Override
            public void onError(Ad ad, AdError adError) {
                // Overwrites the adView field, so the field no longer refers to the banner from
                // initAdmobBanner; that banner stays in its own layout.
                fbAdsLayout = (RelativeLayout) findViewById(R.id.starApp);
                adView = new AdView(getApplicationContext());
                adView.setAdUnitId(AppConfig.admobBannerId);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                fbAdsLayout.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Reached only after both the native ad and the AdMob rectangle have
                        // failed.
                        starAppLayout = (RelativeLayout) findViewById(R.id.starApp);
                        fbBannerAd = new com.facebook.ads.AdView(getApplicationContext(), AppConfig.facebookBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        starAppLayout.addView(fbBannerAd);
                        fbBannerAd.loadAd();
                        fbBannerAd.setAdListener(new com.facebook.ads.AdListener() {
                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                RelativeLayout fbAdLayout = (RelativeLayout) findViewById(R.id.starApp);
                                Banner banner = new Banner(getApplicationContext());
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                fbAdLayout.addView(banner, params);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                        });
                    }

                    @Override
                    public void onAdClosed() {

                    }


                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
                adView.loadAd(adRequest);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The identity check makes sure the callback belongs to this NativeAd instance
                // before it is rendered.
                if (ad == nativeAd) {
                    // Inflate Native Ad into Container
                    starAppContainer.setVisibility(View.VISIBLE);
                    // Renders the ad with the fixed 300-high template. removeAllViews then clears
                    // anything already in the container, such as views left by the fallback chain,
                    // before the rendered view is added.
                    View adView = NativeAdView.render(getApplicationContext(), nativeAd, NativeAdView.Type.HEIGHT_300);
                    starAppContainer.removeAllViews();

                    starAppContainer.addView(adView);
                }
            }
        });
        nativeAd.loadAd();
    }

    public com.facebook.ads.AdView fbBannerAd;
    public RelativeLayout fbAdsLayout;
    public RelativeLayout starAppLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.madhurupayai_activity_secondmain);

        initAdmobBanner();

        loadBannerAds(this);
        crick1Button = (Button) findViewById(R.id.crick1);
        crick2Button = (Button) findViewById(R.id.crick2);
        config = new AppConfig(this);

        try {
            // Looking up the app's own package normally succeeds. If it fails, the exception is
            // printed and versionName stays null.
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When offline, the task never runs, so the buttons never receive listeners and the only
        // way out is the dialog's OK button.
        if (config.isOnline()) {
            new ConfigFetchTask().execute();
        } else {
            showNetworkError();
        }
    }

    // Compares dotted versions part by part as whole numbers, e.g. "1.9" is older than "1.10.2".
    static boolean isOlderVersion(String installed, String remote) {
        String[] a = installed.split("\\."), b = remote.split("\\.");
        // Runs up to the longer part count and treats missing parts as 0, so "2" and "2.0.0"
        // compare equal and return false. A part that is not a whole number makes parseInt throw
        // NumberFormatException.
        for (int k = 0; k < Math.max(a.length, b.length); k++) {
            int x = k < a.length ? Integer.parseInt(a[k]) : 0, y = k < b.length ? Integer.parseInt(b[k]) : 0;
            if (x != y) return x < y;
        }
        // Every part matched, so the installed version is not older.
        return false;
    }

    /**
     * The dialog cannot be cancelled, so its OK button, which finishes the activity, is the only
     * way to close it.
     */
    void showNetworkError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Network Not Available! Please Check your Internet Connection!!");
        builder.setPositiveButton("OK", new FinishOnClickListener());
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, including the first one, right after onCreate.
        AppConfig.firstLaunch = false;
    }

    class FinishOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            finish();
        }
    }

    // Loads the remote app and ad configuration, then initialises the ad SDKs
    private class ConfigFetchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The Base64-decoded bytes are read as UTF-8 to form the URL from which the
            // configuration is fetched.
            byte[] data = Base64.decode(AppConfig.encodedConfig, Base64.DEFAULT);
            try {
                String url = new String(data, "UTF-8");
                HttpFetcher fetcher = new HttpFetcher();
                // A null response takes the else branch, and every AppConfig field keeps its
                // previous value.
                String jsonResponse = fetcher.fetchUrl(url);
                if (jsonResponse != null) {
                    try {
                        // Fields are assigned in order, and getString throws at the first missing
                        // key. Fields before that key get fresh values, while the rest keep their
                        // old ones.
                        JSONObject rootObj = new JSONObject(jsonResponse);
                        AppConfig.startAppAppId = rootObj.getString("Shuddhyai_StartApp_Appid");
                        AppConfig.startAppDeveloper = rootObj.getString("Shuddhyai_StartApp_Developer");
                        AppConfig.facebookAppId = rootObj.getString("Shuddhyai_Facebook_Appid");
                        AppConfig.facebookBannerId = rootObj.getString("Shuddhyai_Facebook_banner");
                        AppConfig.facebookFullId = rootObj.getString("Shuddhyai_Facebook_full");
                        AppConfig.facebookNativeId = rootObj.getString("Shuddhyai_Facebook_native");
                        AppConfig.admobAppId = rootObj.getString("Shuddhyai_Admob_Appid");
                        AppConfig.admobFullId = rootObj.getString("Shuddhyai_Admob_full");
                        AppConfig.admobBannerId = rootObj.getString("Shuddhyai_Admob_banner");
                        AppConfig.appVersion = rootObj.getString("Shuddhyai_App_Version");
                        AppConfig.updateUrl = rootObj.getString("Shuddhyai_app_updateurl");
                        AppConfig.xmppServer = rootObj.getString("Shuddhyai_HOST_URL");
                        AppConfig.appCheck = rootObj.getString("Shuddhyai_App_check");
                        AppConfig.resultMatchUri = rootObj.getString("Shuddhyai_RESULTMATCH_URI");
                        AppConfig.seasonDetailUri = rootObj.getString("Shuddhyai_SEASONDETAIL_URI");
                        AppConfig.seasonListMatchUri = rootObj.getString("Shuddhyai_SEASONLISTMATCH_URI");
                        AppConfig.chatPartnerJid = rootObj.getString("Shuddhyai_UIDU");
                        AppConfig.senderJid = rootObj.getString("Shuddhyai_UIDU1");
                        AppConfig.xmppPassword = rootObj.getString("Shuddhyai_UPASSWORD");
                        AppConfig.playingElevenUrl = rootObj.getString("Shuddhyai_PLAYING_ELEVEN");
                        AppConfig.upcomingMatchesUrl = rootObj.getString("Shuddhyai_UPCOMING_MATCHES");
                        AppConfig.serverUrl = rootObj.getString("Shuddhyai_SERVER_URL");
                        AppConfig.projectNumber = rootObj.getString("Shuddhyai_Project_Number");
                        AppConfig.osId = rootObj.getString("Shuddhyai_Os_Id");
                    } catch (JSONException e) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // onPostExecute runs even when the fetch or the parse failed, so the SDKs are then
            // initialised with whatever AppConfig already held.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            MobileAds.initialize(getApplicationContext(), AppConfig.admobAppId);
            FacebookSdk.setApplicationId(AppConfig.facebookAppId);
            FacebookSdk.sdkInitialize(getApplicationContext());
            StartAppSDK.init(getApplicationContext(), AppConfig.startAppDeveloper, AppConfig.startAppAppId);
            OneSignal.init(getApplicationContext(), AppConfig.projectNumber, AppConfig.osId);
            // Runs after ConfigFetchTask, so AppConfig.appVersion here is this launch's fetched value.
            // For example, installed "1.5" against remote "2.0" or "1.5.1" shows the dialog.
            if (config.isOnline() && isOlderVersion(versionName, AppConfig.appVersion)) {
                // The dialog uses a custom layout, and its dialog_button_positive view acts as the
                // update button.
                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = li.inflate(R.layout.madhurupayai_update, null);

                TextView update = (TextView) view.findViewById(R.id.dialog_button_positive);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Madhurupayai_SecondActivity.this);

                // set the update layout on the dialog builder
                alertDialogBuilder.setView(view);
                updateDialog = alertDialogBuilder.create();
                // Not cancelable, so the back key cannot dismiss it; only the update button closes
                // it.
                updateDialog.setCancelable(false);

                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Uri uri = Uri.parse(AppConfig.updateUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        // The dialog is cancelled after startActivity, once the update link has
                        // been handed to a viewer.
                        updateDialog.cancel();

                    }
                });

                updateDialog.show();
            }

            // The listeners are attached only here, once the configuration task has finished,
            // whatever its outcome.
            crick1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Madhurupayai_SecondActivity.this, Madhurupayai_SplashScreenActivity.class);
                    startActivity(intent);
                }
            });
            crick2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Madhurupayai_SecondActivity.this, Madhurupayai_HomeActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

}
