/*
 * Shows the matches of one season in a list. onCreate sets the layout, starts the banner ad chain,
 * colours the status bar and reads the season key from the launching intent. Each onResume, when
 * the device is connected, opens a progress dialog and posts that key with Volley to
 * AppConfig.seasonDetailUri. The response listener turns the JSON match map into MatchInfo objects
 * and hands them to a MatchListAdapter on the ListView. Both the response listener and the error
 * listener close the dialog.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.adapter.MatchListAdapter;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.util.AdConfig;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.util.NetworkChecker;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model.MatchInfo;
import com.mivorix.liveline2019.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Madhurupayai_SeasionDetailActivity extends Activity {

    Context context;
    ListView matchList;
    /**
     * Rebuilt on each response whose status is "true", and passed to the adapter only when it
     * holds at least one match.
     */
    ArrayList<MatchInfo> matches;
    /**
     * Read once in onCreate and sent as the only POST parameter in getParams.
     */
    String seasonKey;
    ImageView backButton;

    /**
     * Created only inside the AdMob failure callback, so it stays null while the AdMob banner
     * loads normally.
     */
    public com.facebook.ads.AdView fbBannerAd;

    AdConfig dataLoader;
    NetworkChecker networkChecker;

    /**
     * Assigned by showProgress and closed by dismissProgress; it is null until the first
     * successful showProgress.
     */
    private ProgressDialog progressDialog;
    private int pageNumber = 1;
    private boolean refreshed = true;
    private SharedPreferences prefs;
    private int retryCount = 0;
    private int maxRetries = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.madhurupayai_season_detail_layout);
        // Called after setContentView because initAds looks up R.id.fbadsview, which exists only
        // once the layout is inflated.
        initAds();


        // Window.setStatusBarColor exists from API 21 (Lollipop), so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        context = this;
        networkChecker = new NetworkChecker(context);
        dataLoader = new AdConfig(context);
        pageNumber = 1;

        refreshed = false;

        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        matchList = (ListView) findViewById(R.id.lv_season_detail_list);
        backButton = (ImageView) findViewById(R.id.iv_back);
        // The launching intent must carry extras with a "season_key" string; getExtras returns
        // null when the intent has no extras at all.
        Bundle bundle = getIntent().getExtras();
        seasonKey = bundle.getString("season_key");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public RelativeLayout adLayout;
    AdView adView;

    /**
     * Builds an AdMob smart banner in the fbadsview container, using the banner id currently held
     * in the static AppConfig.admobBannerId. If it fails, a Facebook banner is added to the same
     * container, and if that fails too, a StartApp banner is added. The failed views are not
     * removed, so each fallback is added beside them.
     */
    public void initAds() {
        adLayout = (RelativeLayout) findViewById(R.id.fbadsview);
        adView = new AdView(this.getApplicationContext());
        adView.setAdUnitId(AppConfig.admobBannerId);
        adView.setAdSize(AdSize.SMART_BANNER);
        adLayout.addView(adView);  // adView is View object to be added as ad.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
            }

            // AdMob failed: fall back to a Facebook banner, then to a StartApp banner
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Same container as the AdMob view, so the Facebook banner is stacked into the
                // layout that already holds the failed AdMob view.
                fbAdLayout = (RelativeLayout) findViewById(R.id.fbadsview);
                fbBannerAd = new com.facebook.ads.AdView(getApplicationContext(), AppConfig.facebookBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                fbAdLayout.addView(fbBannerAd);
                fbBannerAd.loadAd();
                fbBannerAd.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Third step of the chain, reached only after both the AdMob and the
                        // Facebook banners fail.
                        RelativeLayout fbAdLayout = (RelativeLayout) findViewById(R.id.fbadsview);
                        Banner banner = new Banner(getApplicationContext());
                        // WRAP_CONTENT plus CENTER_HORIZONTAL keeps the StartApp banner at its own
                        // size, centred across the container.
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
        AdManager.maybeShowInterstitial(this.getApplicationContext());
    }

    public RelativeLayout fbAdLayout;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the first show and on every return to the screen, so the match list is fetched again
     * each time. The try catches any exception from the network check or the request setup, so
     * super.onResume still runs afterwards.
     */
    @Override
    public void onResume() {
        try {
            if (networkChecker.isConnected()) {
                // The dialog is opened before the request is queued. Both the success path and the
                // error path close it, so it never waits on a second call.
                showProgress();
                loadSeasonMatches();

            } else {
                dataLoader.loadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Queues one POST to AppConfig.seasonDetailUri with the season key. The result reaches the
     * list only through the response listener, which runs on the main thread.
     */
    private void loadSeasonMatches() {
        // POST request for the matches of the selected season
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.seasonDetailUri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject resJson = new JSONObject(response);
                            String status = resJson.getString("status");

                            // The comparison ignores case, so "true" and "TRUE" both count as
                            // success.
                            if (status.equalsIgnoreCase("true")) {
                                matches = new ArrayList<MatchInfo>();

                                // Expects data.season.matches to be an object keyed by match key.
                                // For example, {"data":{"season":{"matches":{"k1":{...}}}}} yields
                                // one MatchInfo whose key is "k1".
                                JSONObject seasonsObj = resJson.getJSONObject("data").getJSONObject("season").getJSONObject("matches");
                                Iterator<String> iter = seasonsObj.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    // getJSONObject and getString throw JSONException when a field
                                    // is missing. One incomplete match therefore jumps to the
                                    // catch, skips setAdapter, and leaves whatever list was on
                                    // screen before.
                                    JSONObject match = seasonsObj.getJSONObject(key);
                                    MatchInfo info = new MatchInfo();
                                    info.setKey(key);
                                    info.setShortName(match.getString("short_name"));
                                    info.setTitle(match.getString("title"));
                                    info.setFormat(match.getString("format"));
                                    info.setVenue(match.getString("venue"));
                                    info.setOvers(match.getString("match_overs"));
                                    JSONObject now = match.getJSONObject("now");
                                    info.setRunsStr(now.getString("runs_str"));
                                    JSONObject startObj = match.getJSONObject("start_date");
                                    info.setStartDate(startObj.getString("str"));
                                    info.setName(match.getString("name"));
                                    info.setRelatedName(match.getString("related_name"));
                                    info.setBowlingTeam(now.getString("bowling_team"));
                                    info.setBattingTeam(now.getString("batting_team"));
                                    JSONObject teamObj = match.getJSONObject("teams");
                                    JSONObject aObj = teamObj.getJSONObject("a");
                                    JSONObject bObj = teamObj.getJSONObject("b");
                                    info.setTeamA(aObj.getString("short_name"));
                                    info.setTeamB(bObj.getString("short_name"));
                                    matches.add(info);
                                }
                            }
                            // An empty matches object leaves the previous adapter in place instead
                            // of showing an empty list.
                            if (matches.size() > 0) {
                                matchList.setAdapter(new MatchListAdapter((Activity) context, matches));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch, so the dialog also closes when parsing
                        // throws.
                        dismissProgress();
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissProgress();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("season_key", seasonKey);
                return params;
            }
        };
        // A 5000 ms timeout with zero retries means a single attempt; a timeout goes straight to
        // the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,

                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag("MYGIG_FINDER");
        // A new RequestQueue is created for every call rather than shared between resumes.
        Volley.newRequestQueue(context).add(stringRequest);
    }

    /**
     * If showProgress never managed to assign the dialog, progressDialog is null here; the
     * resulting exception is caught and printed.
     */
    private void dismissProgress() {
        try {
            progressDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ProgressDialog.show can throw if the activity window is no longer valid. The try keeps that
     * from crashing. A dialog still showing from an earlier resume is closed first.
     */
    private void showProgress() {
        try {
            if (progressDialog != null) progressDialog.cancel();
            progressDialog = ProgressDialog.show(context, "", "Loading...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
