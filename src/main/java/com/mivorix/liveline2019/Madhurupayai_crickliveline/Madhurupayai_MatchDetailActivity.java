/*
 * Shows the live score of one cricket match, picked by the "season_key" extra, from a JSON feed
 * kept in the private "messages" preferences. The screen is filled from that stored feed on create
 * and on each resume, and again whenever a "com.cricketfastlive.newmessage" broadcast arrives
 * while the activity is in the foreground. updateMatch does all parsing and derived figures, such
 * as balls left and required rate, and hands changed commentary and market rates to speakUpdate,
 * which reads them aloud when the audio switch is on. Between resume and pause the screen wake
 * lock is held and the broadcast receiver is registered. Ads fall back from AdMob to Facebook to
 * StartApp, and a share prompt shows from the third launch on.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.mivorix.liveline2019.R;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_services.Madhurupayai_RoosterConnectionService;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_services.ServiceUtil;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.util.AdConfig;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.util.NetworkChecker;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnInitListener so the TextToSpeech engine built in onCreate reports its start-up
 * result to onInit on this same object.
 */
public class Madhurupayai_MatchDetailActivity extends Activity implements TextToSpeech.OnInitListener {
    /**
     * Score views, filled only by updateMatch; each is looked up once in onCreate.
     */
    TextView headerText, messageText, oversText, runRateText, teamNameText, sessionFirstText, sessionSecondText, targetText, runsNeededText,
            ballsRequiredText, sessionOversText, marketRateFirst, marketRateSecond, commentText, favoriteText, batsmanOneName, batsmanTwoName,
            batsmanOneScore, batsmanTwoScore, bowlerName, firstBallText, secondBallText, runsWicketsText;
    ImageView backImage;
    Context context;
    private ProgressDialog progressDialog;
    RequestQueue requestQueue;
    private BroadcastReceiver messageReceiver;
    String pendingMessage = "";
    private String logTag = "Madhurupayai_MatchDetailActivity";
    /**
     * seasonKey is matched against each feed item's trimmed "match_id"; maxBall is the raw extra,
     * and maxBallCount holds its parsed value.
     */
    String seasonKey, matchType, maxBall, matchName;
    /**
     * Total balls of the innings, used to work out balls required; stays 0 when the extra is the
     * text "null".
     */
    int maxBallCount = 0;
    Boolean isActive = true;
    /**
     * Last commentary line seen, so an unchanged line (ignoring case and surrounding spaces) is
     * not spoken again.
     */
    private String lastMessage = "";
    /**
     * Both market rates joined by a space; it is spoken only when it differs from
     * lastMarketRateSummary.
     */
    private String marketRateSummary = "";
    private String lastMarketRateSummary = "";
    /**
     * Latest non-"null" over text, e.g. "12.3"; speakUpdate reads it to decide whether an over has
     * just ended.
     */
    String lastOver = "";
    protected PowerManager.WakeLock wakeLock;
    private TextToSpeech tts;
    private Switch audioSwitch;
    Timer refreshTimer;
    TimerTask refreshTask;
    SharedPreferences prefs;
    NetworkChecker networkChecker;
    AdConfig matchCache;

    public com.facebook.ads.AdView fbBannerAd;
    public RelativeLayout fbAdContainer, adViewContainer;
     AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.madhurupayai_match_detail_layout_new);
        setupAds();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        tts = new TextToSpeech(this, this);

        context = this;
        networkChecker = new NetworkChecker(context);
        matchCache = new AdConfig(context);
        requestQueue = Volley.newRequestQueue(this);

        // The switch is read on every speakUpdate call, so toggling it takes effect with the next
        // spoken change.
        audioSwitch = (Switch) findViewById(R.id.switchAudio);

        headerText = (TextView) findViewById(R.id.tv_header);
        commentText = (TextView) findViewById(R.id.tv_comment);
        ballsRequiredText = (TextView) findViewById(R.id.tv_balls_req);
        teamNameText = (TextView) findViewById(R.id.tv_country_name_1);
        oversText = (TextView) findViewById(R.id.tv_overs);

        runsNeededText = (TextView) findViewById(R.id.tv_run_need);
        runsWicketsText = (TextView) findViewById(R.id.tv_run_wck);
        runRateText = (TextView) findViewById(R.id.tv_rur_rate);
        targetText = (TextView) findViewById(R.id.tv_targets);
        messageText = (TextView) findViewById(R.id.tv_message);
        sessionFirstText = (TextView) findViewById(R.id.tv_session_first);
        sessionSecondText = (TextView) findViewById(R.id.tv_session_second);
        sessionOversText = (TextView) findViewById(R.id.tv_session_overs);
        marketRateFirst = (TextView) findViewById(R.id.tv_mraket_rate_first);
        marketRateSecond = (TextView) findViewById(R.id.tv_mraket_rate_second);
        favoriteText = (TextView) findViewById(R.id.tv_favorite_country);
        backImage = (ImageView) findViewById(R.id.img_back);
        batsmanOneScore = (TextView) findViewById(R.id.tv_batsman_score_1);
        batsmanTwoScore = (TextView) findViewById(R.id.tv_batsman_score_2);
        batsmanOneName = (TextView) findViewById(R.id.tv_batsman_name_1);
        batsmanTwoName = (TextView) findViewById(R.id.tv_batsman_name_2);
        bowlerName = (TextView) findViewById(R.id.tv_bolwername);
        firstBallText = (TextView) findViewById(R.id.tv_ball_first);
        secondBallText = (TextView) findViewById(R.id.tv_ball_second);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen directly; unlike the system back key, this path does not go
                // through onBackPressed and its interstitial call.
                Madhurupayai_MatchDetailActivity.this.finish();
            }
        });

        // The launching intent must carry an extras bundle with these four strings; a missing
        // bundle or match_type throws here, outside any try.
        seasonKey = this.getIntent().getExtras().getString("season_key");
        matchType = this.getIntent().getExtras().getString("match_type");
        maxBall = this.getIntent().getExtras().getString("max_ball");
        matchName = this.getIntent().getExtras().getString("match_name");

        // Test matches have no fixed ball limit, so the balls-required and required-rate views are
        // hidden for them.
        if (matchType.equalsIgnoreCase("test")) {
            ballsRequiredText.setVisibility(View.GONE);
            runRateText.setVisibility(View.GONE);
        }

        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on and bright while the activity is in the foreground; released in
        // onPause and taken again in onResume.
        this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        // Without reference counting, the single release in onPause undoes both the acquire here
        // and the one in onResume, which always follows onCreate.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        // The sender writes an unknown limit as the text "null"; any other non-numeric value makes
        // parseInt throw and ends onCreate.
        if (this.getIntent().getExtras().getString("max_ball").equalsIgnoreCase("null")) {
            maxBallCount = 0;
        } else {
            maxBallCount = Integer.parseInt(this.getIntent().getExtras().getString("max_ball"));
        }


        try {
            initState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        headerText.setText(matchName);


        // Cancellable dialog; the receiver dismisses it on the first broadcast if it is showing.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Initializing");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);

        // Renders the last stored feed at once so the screen is not blank until the next
        // broadcast; onResume then renders it again.
        if (getStoredMessage().trim().equalsIgnoreCase(""))
            messageText.setText("Please wait...");
        else
            updateMatch(getStoredMessage());


        //start the connection service
        if (!ServiceUtil.isServiceRunning(Madhurupayai_RoosterConnectionService.class, this))
            startService(new Intent(this, Madhurupayai_RoosterConnectionService.class));

        //count launches and ask for a share after the third one
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Counts launches of this screen; commit writes synchronously so the count is saved before
        // the check below.
        int firstTimeCount = prefs.getInt("firstTime", 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firstTime", firstTimeCount);
        editor.commit();
        // From the third launch on the dialog shows on every create until "rateit" exists, which
        // only the dialog's button sets.
        if (firstTimeCount >= 3) {
            if (!prefs.contains("rateit")) {
                showRateDialog();
            }
        }
    }

    /**
     * Loads an AdMob smart banner into the fbadsview container; if it fails, a Facebook banner
     * goes into the same container, and if that errors, a StartApp banner is added there too.
     */
    public void setupAds() {
        adViewContainer = (RelativeLayout) findViewById(R.id.fbadsview);
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(AppConfig.admobBannerId);
        adView.setAdSize(AdSize.SMART_BANNER);

        adViewContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // fall back to a Facebook banner, and to a StartApp banner if that fails too
                fbAdContainer = (RelativeLayout) findViewById(R.id.fbadsview);
                // Built with the application context and a fixed 50dp-high banner size.
                fbBannerAd = new com.facebook.ads.AdView(getApplicationContext(), AppConfig.facebookBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                fbAdContainer.addView(fbBannerAd);
                fbBannerAd.loadAd();
                fbBannerAd.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The StartApp banner wraps its content and is centred horizontally in the
                        // container.
                        RelativeLayout layout = (RelativeLayout) findViewById(R.id.fbadsview);
                        Banner banner = new Banner(getApplicationContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layout.addView(banner, params);
                    }
                });

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {

            }

        });
        adView.loadAd(adRequest);
    }
    /**
     * Shows a title-less custom dialog whose button opens a share chooser; "rateit" is stored only
     * on that click, so closing the dialog any other way lets it return on the next launch.
     */
    private void showRateDialog() {

        final Dialog dialog = new Dialog(Madhurupayai_MatchDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.madhurupayai_share_dialog);
        TextView txtOK = (TextView) dialog.findViewById(R.id.txtRateNow);


        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Plain-text share of the app's store page, built from its package name and the
                // "sharing" string resource.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Cricket Live Line Fast");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + "\n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                // Restricts the share target to a single package.
                shareIntent.setPackage("com.whatsapp");
                startActivity(Intent.createChooser(shareIntent, "Share link!"));
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("rateit", true);
                editor.commit();

            }
        });
        dialog.show();



    }
    /**
     * Undoes onResume: the receiver registered there is removed and the wake lock released, so no
     * broadcasts are handled and the screen may turn off while paused.
     */
    @Override
    public void onPause() {
        unregisterReceiver(messageReceiver);
        wakeLock.release();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Taken again because onPause released it; the lock is not reference counted, so extra
        // acquires do not stack.
        wakeLock.acquire();
        //get stored message as soon as application resumes
        if (getStoredMessage().trim().equalsIgnoreCase(""))
            messageText.setText("Please wait...");
        else
            updateMatch(getStoredMessage());

        // A new receiver is built on every resume and replaces the one onPause unregistered.
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Only this action is registered below, so the switch has a single case.
                switch (intent.getAction()) {
                    case "com.cricketfastlive.newmessage":
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        String fromJid = intent.getStringExtra("b_from");
                        String message = intent.getStringExtra("b_body");
                        Log.d(logTag, "Got a message from jid :" + fromJid);
                        // Null or blank bodies are ignored, leaving the screen as it was.
                        if (message == null) break;
                        if (message.trim().isEmpty()) break;
                        // In both branches the stored feed is preferred and the broadcast body is
                        // used only when nothing is stored, so the broadcast chiefly signals that
                        // the stored feed should be re-read.
                        if (fromJid.equalsIgnoreCase("feed@scores.example") || fromJid.equalsIgnoreCase(AppConfig.senderJid)) {
                            if (getStoredMessage().trim().equalsIgnoreCase(""))
                                updateMatch(message);
                            else
                                updateMatch(getStoredMessage());
                        } else {
                            Log.d(logTag, "Got a message from jid :" + fromJid);
                            if (getStoredMessage().trim().equalsIgnoreCase(""))
                                updateMatch(message);
                            else
                                updateMatch(getStoredMessage());
                        }
                }

            }
        };
        // Filters on the same action string the switch checks.
        registerReceiver(messageReceiver, new IntentFilter("com.cricketfastlive.newmessage"));
    }

    /**
     * Each cleanup step is in its own try, so a failure in one does not skip the others or
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            wakeLock.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Null checks cover timers that were never started.
            if (refreshTimer != null) refreshTimer.cancel();
            if (refreshTask != null) refreshTask.cancel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            tts.shutdown();
            adView.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    private void initState() {
    }

    /**
     * Expects an object with "status" and a "data" array; for each item whose trimmed "match_id"
     * equals seasonKey, fields are copied into the views, with the text "null" shown as empty. A
     * missing key or unparsable number jumps to the catch, leaving views set before that point
     * unchanged.
     */
    private void updateMatch(String msg) {
        try {

            JSONObject response = new JSONObject(msg);
            // getString returns "true" for both a JSON boolean true and the string "true", so
            // either form passes.
            if (response.getString("status").equalsIgnoreCase("true")) {
                JSONArray response_data = response.getJSONArray("data");
                for (int i = 0; i < response_data.length(); i++) {
                    JSONObject matchItem = response_data.getJSONObject(i);
                    // When no item matches, nothing on screen changes; if several match, each is
                    // applied in turn and the last one wins.
                    if (matchItem.getString("match_id").trim().equalsIgnoreCase(seasonKey)) {
                        if (matchItem.getString("team_name").equalsIgnoreCase("null"))
                            teamNameText.setText("");
                        else
                            teamNameText.setText(matchItem.getString("team_name"));

                        if (matchItem.getString("match_comment").equalsIgnoreCase("null"))
                            commentText.setText("");
                        else
                            commentText.setText(matchItem.getString("match_comment"));


                        // Shown only when both parts are present, e.g. run "111" and wicket "3"
                        // give "111/3".
                        if (matchItem.getString("run").equalsIgnoreCase("null") || matchItem.getString("wicket").equalsIgnoreCase("null"))
                            runsWicketsText.setText("");
                        else
                            runsWicketsText.setText(matchItem.getString("run") + "/" + matchItem.getString("wicket"));

                        if (matchItem.getString("over").equalsIgnoreCase("null")) {
                            oversText.setText("");
                        } else {
                            oversText.setText(matchItem.getString("over"));
                            // Kept only for a real value, so a "null" over leaves lastOver at the
                            // previous over.
                            lastOver = matchItem.getString("over");
                        }

                        // Shown even when it is the text "null"; it is spoken only when the
                        // trimmed text changes.
                        messageText.setText(matchItem.getString("message"));
                        if (!lastMessage.trim().equalsIgnoreCase(matchItem.getString("message").trim())) {
                            lastMessage = matchItem.getString("message");
                            speakUpdate(lastMessage);
                        }


                        if (matchItem.getString("batsman_1").equalsIgnoreCase("null"))
                            batsmanOneName.setText("");
                        else
                            batsmanOneName.setText(matchItem.getString("batsman_1"));

                        if (matchItem.getString("batsman_2").equalsIgnoreCase("null"))
                            batsmanTwoName.setText("");
                        else
                            batsmanTwoName.setText(matchItem.getString("batsman_2"));


                        // A missing run or ball count shows "0(0)"; otherwise runs then balls,
                        // e.g. "45(30)".
                        if (matchItem.getString("batsman_1_run").equalsIgnoreCase("null") || matchItem.getString("batsman_1_ball").equalsIgnoreCase("null"))
                            batsmanOneScore.setText("0(0)");
                        else
                            batsmanOneScore.setText(matchItem.getString("batsman_1_run") + "(" + matchItem.getString("batsman_1_ball") + ")");

                        if (matchItem.getString("batsman_2_run").equalsIgnoreCase("null") || matchItem.getString("batsman_2_ball").equalsIgnoreCase("null"))
                            batsmanTwoScore.setText("0(0)");
                        else
                            batsmanTwoScore.setText(matchItem.getString("batsman_2_run") + "(" + matchItem.getString("batsman_2_ball") + ")");


                        if (matchItem.getString("bowler").equalsIgnoreCase("null"))
                            bowlerName.setText("");
                        else
                            bowlerName.setText(matchItem.getString("bowler"));


                        // A missing "session" object throws, so none of the session or derived
                        // figures below are updated.
                        JSONObject sessionItem = matchItem.getJSONObject("session");

                        if (sessionItem.getString("market_rate_1").equalsIgnoreCase("null"))
                            marketRateFirst.setText("");
                        else
                            marketRateFirst.setText(sessionItem.getString("market_rate_1"));

                        if (sessionItem.getString("market_rate_2").equalsIgnoreCase("null"))
                            marketRateSecond.setText("");
                        else
                            marketRateSecond.setText(sessionItem.getString("market_rate_2"));

                        // Built from the raw strings, so any change in either rate, e.g. "45 47"
                        // to "46 48", is spoken.
                        marketRateSummary = sessionItem.getString("market_rate_1").trim() + " " + sessionItem.getString("market_rate_2").trim();

                        if (!lastMarketRateSummary.trim().equalsIgnoreCase(marketRateSummary.trim())) {
                            lastMarketRateSummary = marketRateSummary;
                            speakUpdate(lastMarketRateSummary);
                        }

                        if (sessionItem.getString("session_1").equalsIgnoreCase("null"))
                            sessionFirstText.setText("");
                        else
                            sessionFirstText.setText(sessionItem.getString("session_1"));

                        if (sessionItem.getString("session_2").equalsIgnoreCase("null"))
                            sessionSecondText.setText("");
                        else
                            sessionSecondText.setText(sessionItem.getString("session_2"));

                        if (sessionItem.getString("favorite").equalsIgnoreCase("null"))
                            favoriteText.setText("");
                        else
                            favoriteText.setText(sessionItem.getString("favorite"));

                        if (sessionItem.getString("over").equalsIgnoreCase("null"))
                            sessionOversText.setText("");
                        else
                            sessionOversText.setText("Overs:" + sessionItem.getString("over"));

                        // Stays 0 for "null" or "0"; a 0 target later forces balls required to
                        // "0".
                        int targetValue = 0;
                        if (matchItem.getString("target").equalsIgnoreCase("null") || matchItem.getString("target").equalsIgnoreCase("0")) {
                            targetText.setText("0");
                        } else {
                            targetValue = Integer.parseInt(matchItem.getString("target"));
                            targetText.setText("" + targetValue);
                        }
                        // session_2 must be a whole number; text such as "80.5" makes parseInt
                        // throw and stops the update here.
                        int sessionSecondValue = 0;
                        if (!sessionItem.getString("session_2").equalsIgnoreCase("null"))
                            sessionSecondValue = Integer.parseInt(sessionItem.getString("session_2"));

                        int runValue = 0;
                        if (!matchItem.getString("run").equalsIgnoreCase("null"))
                            runValue = Integer.parseInt(matchItem.getString("run"));


                        // The session's over limit is read as whole overs.
                        int overs = 0;
                        if (!sessionItem.getString("over").equalsIgnoreCase("null"))
                            overs = Integer.parseInt(sessionItem.getString("over"));

                        int runsToSecondSession = sessionSecondValue - runValue;

                        firstBallText.setText("" + runsToSecondSession);
                        if (runsToSecondSession >= 0) {
                            firstBallText.setText("" + runsToSecondSession);
                        } else {
                            firstBallText.setText("0");
                        }

                        // The session's over limit in balls, e.g. 15 overs gives 90.
                        int bals = overs * 6;
                        double ov = 0;

                        // Parsing through a double makes the text always contain a dot: "12"
                        // becomes "12.0" and "null" becomes "0.0", so part[1] exists below.
                        if (!matchItem.getString("over").equalsIgnoreCase("null"))
                            ov = Double.parseDouble(matchItem.getString("over"));

                        String overCounter = String.valueOf(ov);

                        String[] part = overCounter.split("\\.");

                        // Overs and balls become balls bowled, e.g. "12.3" gives 12 * 6 + 3 = 75.
                        int part1 = Integer.parseInt(part[0]) * 6;

                        int part2 = Integer.parseInt(part[1]);

                        int total = part1 + part2;

                        // Balls left until the session over, e.g. 90 - 75 = 15; negatives show
                        // "0".
                        int ballOfSecond = bals - total;
                        if (ballOfSecond >= 0) {
                            secondBallText.setText("" + ballOfSecond);
                        } else {
                            secondBallText.setText("0");
                        }

                        // Runs needed to reach the target, e.g. 151 - 111 = 40; a passed target
                        // shows "0".
                        int runsNeeded = targetValue - runValue;
                        if (runsNeeded >= 0) {
                            runsNeededText.setText("" + runsNeeded);
                        } else {
                            runsNeededText.setText("0");
                        }

                        // Balls left in the innings, e.g. 120 - 75 = 45; shown only when a target
                        // is set and the result is not negative.
                        int ballRequired = maxBallCount - total;

                        if (ballRequired < 0) {
                            ballsRequiredText.setText("0");
                        } else {
                            if (targetValue > 0) {
                                ballsRequiredText.setText("" + ballRequired);
                            } else {
                                ballsRequiredText.setText("0");
                            }

                        }


                        // Required rate is runs needed per ball times 6, e.g. 40 needed off 45
                        // balls gives 40 / 45 * 6 = 5.33. A negative or infinite result, from runs
                        // already passed, balls overrun or no balls left, shows "0".
                        float runNeed = Float.parseFloat(runsNeeded + "");
                        // With no target, runsNeeded is negative, so the rate below is negative
                        // and shows "0".
                        float ballNeed = ballRequired;
                        float rr = runNeed / ballNeed;

                        rr = rr * 6;
                        // At most two decimals with trailing zeros dropped, e.g. 6.0 shows "6" and
                        // 5.3333 shows "5.33".
                        DecimalFormat formatter = new DecimalFormat("##.##");
                        String result = formatter.format(rr);

                        // 0 / 0 gives NaN, which fails the >= 0 test and shows "0".
                        if (rr >= 0 && !Float.isInfinite(rr)) {
                            runRateText.setText(result);
                        } else {
                            runRateText.setText("0");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any parse or lookup failure is only logged; the screen keeps whatever was set before
            // it.
            ex.printStackTrace();
        }
    }

    /**
     * Reads the feed saved under "msg" in the private "messages" file; this activity only reads it
     * and never writes it.
     */
    private String getStoredMessage() {
        // An absent key yields "", which callers treat as no stored message.
        return getSharedPreferences("messages", Context.MODE_PRIVATE).getString("msg", "");
    }


    /**
     * On success the engine is set to US English; any other status leaves the engine's default
     * language.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {

            }

        } else {

        }
    }

    /**
     * Speaks the text only when the audio switch is on; QUEUE_FLUSH cuts off speech in progress,
     * so a market-rate change spoken in the same update interrupts the commentary line before it.
     */
    private void speakUpdate(String text) {
        if (audioSwitch.isChecked())
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

        // at the end of an over (x.0), except before the first ball
        if (lastOver != "") {
            // The over check runs on every call, whether or not audio is on, and can run twice in
            // one update when both the message and the rates change.
            String[] parts = lastOver.split("\\.");
            // At the end of an over, e.g. "12.0", an ad load is requested; "0.0", before the first
            // ball, is excluded, and so is an over without a ball part, e.g. "12".
            if (parts.length > 1 && parts[1].contains("0") && !lastOver.equals("0.0")) {
                AdManager.loadFacebookAd(getApplicationContext());
            }
        }
    }

    /**
     * The activity's own back handling runs first, then the interstitial helper is called with the
     * application context rather than the finishing activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.maybeShowInterstitial(getApplicationContext());
    }
}
