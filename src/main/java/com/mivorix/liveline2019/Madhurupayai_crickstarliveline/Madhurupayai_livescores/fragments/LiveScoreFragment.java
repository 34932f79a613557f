/*
 * Polls a server every 5 seconds for live cricket match data and writes the parsed result into the
 * score, batsman, target, market and last-six-balls views. It speaks the status line aloud when
 * the status changes and the home screen's speech toggle is on. onResume builds a text-to-speech
 * engine and calls startPolling, whose timer asks RequestQueueHelper for "tag_get_cricdata" from
 * the UI thread; results come back through onResponse. onResponse unwraps three nested JSON
 * layers, checks the app version, then renders the views and calls updateMatch and showBalls.
 * previousStatus and statusChanged carry over between responses, refreshTimer keeps a second
 * schedule from starting, and onStop cancels it.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.fragments;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivorix.liveline2019.Madhurupayai_crickliveline.AdManager;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.Madhurupayai_HomeActivity;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_utility.ElasticInterpolator;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_utility.NetworkHelper;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model.MatchData;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model.MatchPayload;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model.MarketData;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model.RunsEnvelope;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model.RunsPayload;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.network.RequestQueueHelper;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.network.ResponseListener;
import com.mivorix.liveline2019.R;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing ResponseListener lets RequestQueueHelper hand each reply back to onResponse,
 * together with the tag the request was sent with.
 */
public class LiveScoreFragment extends Fragment implements ResponseListener {

    private TextToSpeech speech; // Text to speech converter
    /**
     * Null means no polling is scheduled. startPolling only creates a timer when this is null, and
     * stopPolling resets it to null so a later startPolling can schedule again.
     */
    private Timer refreshTimer;
    /**
     * These are bound once in onCreateView and rewritten from the UI thread on each poll. Some of
     * them, such as scoreText, scoreBText and oversText, are read back later in the same response
     * to work out the target line.
     */
    private TextView summaryText, teamAText, teamBText, oversText, scoreText, scoreBText, strikerRunsText, strikerBallsText, nonStrikerRunsText, nonStrikerBallsText,
            batsmanText, titleText, statusText, sessionText, targetText, liveText, rateText, strikerBatsmanText, rateeText, bowlerTitleText,
            sessionOverText, sessionBText, sessionBallXText, sessionRunXText, ball1Text, ball2Text, ball3Text, ball4Text, ball5Text, ball6Text, favText;
    /**
     * Loaded once in onCreateView and replayed on statusText each time updateMatch runs for a
     * changed status.
     */
    private Animation bounceAnimation;
    private LinearLayout liveLineView, ballsLayout;
    /**
     * Created by showUpdateDialog and kept here so the next startPolling can dismiss it if it is
     * still showing.
     */
    private android.support.v7.app.AlertDialog updateDialog;
    /**
     * previousStatus starts empty, which onResponse treats as "no response seen yet".
     * currentStatus only holds the latest getScore() for the comparison.
     */
    private String currentStatus = "", previousStatus = "";
    /**
     * Set in onResponse for each response and read there to decide whether updateMatch runs, so
     * speech and the bounce animation fire once per distinct status.
     */
    private boolean statusChanged;
    /**
     * Assigned at the start of startPolling, before any request is sent, so onResponse always
     * compares the server version against the value set there.
     */
    private int minVersion;
    private NestedScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.madhurupayai_second_fragment_liveline, container, false);
        // Asks AdManager to load an ad each time the view is created; updateMatch asks again at
        // the start of each new over.
        AdManager.loadFacebookAd(getActivity());

        liveLineView = (LinearLayout) view.findViewById(R.id.liveline_view);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        summaryText = (TextView) view.findViewById(R.id.summary);
        teamAText = (TextView) view.findViewById(R.id.teama);
        teamBText = (TextView) view.findViewById(R.id.teamb);
        oversText = (TextView) view.findViewById(R.id.overs);
        scoreText = (TextView) view.findViewById(R.id.score);
        scoreBText = (TextView) view.findViewById(R.id.scoreb);
        liveText = (TextView) view.findViewById(R.id.live);
        rateText = (TextView) view.findViewById(R.id.rate);
        rateeText = (TextView) view.findViewById(R.id.rateee);
        favText = (TextView) view.findViewById(R.id.fav);
        sessionOverText = (TextView) view.findViewById(R.id.sessionover);
        sessionText = (TextView) view.findViewById(R.id.session);
        sessionBText = (TextView) view.findViewById(R.id.sessionb);
        sessionRunXText = (TextView) view.findViewById(R.id.sessionrunx);
        sessionBallXText = (TextView) view.findViewById(R.id.sessionballx);
        titleText = (TextView) view.findViewById(R.id.title);
        bowlerTitleText = (TextView) view.findViewById(R.id.bowlertitle);
        strikerBatsmanText = (TextView) view.findViewById(R.id.strikerbatsman);
        batsmanText = (TextView) view.findViewById(R.id.batsman);
        strikerRunsText = (TextView) view.findViewById(R.id.strikerruns);
        strikerBallsText = (TextView) view.findViewById(R.id.strikerballs);
        nonStrikerRunsText = (TextView) view.findViewById(R.id.nonstrikerruns);
        nonStrikerBallsText = (TextView) view.findViewById(R.id.nonstrikerballs);
        ballsLayout = (LinearLayout) view.findViewById(R.id.layout6Balls);
        targetText = (TextView) view.findViewById(R.id.target);
        ball1Text = (TextView) view.findViewById(R.id.txtBall1);
        ball2Text = (TextView) view.findViewById(R.id.txtBall2);
        ball3Text = (TextView) view.findViewById(R.id.txtBall3);
        ball4Text = (TextView) view.findViewById(R.id.txtBall4);
        ball5Text = (TextView) view.findViewById(R.id.txtBall5);
        ball6Text = (TextView) view.findViewById(R.id.txtBall6);
        statusText = (TextView) view.findViewById(R.id.textView99);
        // Lets the status text scroll inside its own bounds. The two touch listeners below decide
        // whether the outer scroll view or the status text gets the drag.
        statusText.setMovementMethod(new ScrollingMovementMethod());

        // A touch on the outer scroll view lets the parent intercept touches again. A touch on
        // statusText forbids interception so its own text scrolls. Both return false, so normal
        // touch handling still runs.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                statusText.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        statusText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                statusText.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Loaded after the views so updateMatch can reuse one Animation instance. updateMatch
        // still checks for null.
        bounceAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.madhurupayai_bounce);
        return view;
    }

    /**
     * A new TextToSpeech is built on every resume because onPause shuts the previous one down. The
     * language is set only in onInit, after the engine reports it did not fail. Polling starts
     * after super.onResume.
     */
    @Override
    public void onResume() {
        // initialize Text to speech translator, and set the locale
        speech = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // setLanguage is skipped when initialisation returned ERROR, and the engine keeps
                // its default language.
                if (status != TextToSpeech.ERROR) {
                    speech.setLanguage(Locale.UK);
                }

            }
        });
        super.onResume();
        startPolling();
    }

    /**
     * Dismisses any open update dialog, then fetches immediately (delay 0) and every 5000 ms after
     * that. A timer already running keeps its schedule. Without a connection it only shows a toast
     * and starts no timer.
     */
    private void startPolling() {
        // Any exception while setting up is printed and swallowed, so a failure leaves the
        // fragment without polling and without an error shown.
        try {
            // A server value getAppVersion() greater than this triggers the update dialog in onResponse.
            minVersion = 47;
            // A pending update dialog is closed whenever polling is (re)requested, including from
            // onResponse during breaks.
            if (updateDialog != null) {
                if (updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }
            if (refreshTimer != null) return;

            final FragmentActivity activity = getActivity();
            // The connectivity check happens only here. Once the timer exists it keeps firing even
            // if the connection drops later.
            if (activity != null && NetworkHelper.getInstance(activity).isConnected()) {
                refreshTimer = new Timer();
                // start a Timer to fetch data every 5 seconds
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask.run executes on the Timer's own background thread. The
                        // fragment may already be detached, so getActivity is checked before the
                        // request is posted to the UI thread.
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        RequestQueueHelper queueHelper = RequestQueueHelper.getInstance(getActivity());
                                        // The tag must match the string onResponse compares
                                        // against, or the reply is ignored.
                                        queueHelper.request("tag_get_cricdata", LiveScoreFragment.this);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    }
                }, 0, 5000);
            } else {
                NetworkHelper.getInstance(getActivity()).showToast("No internet! Please try again");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onStop and when the server demands a newer version. After cancel the Timer
     * cannot be reused, so the field is cleared for startPolling to build a new one.
     */
    private void stopPolling() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }


    /**
     * Stopping here and restarting in onResume means the fragment polls only while it is started.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopPolling();
    }

    // Receives the response from server
    @Override
    public void onResponse(Object response, String tag) {
        // The outer catch is empty, so any failure outside the inner try, for example a host
        // activity that is not Madhurupayai_HomeActivity, silently ends handling of this response.
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The progress indicator is hidden only while the host's progressState is 0.
                if (((Madhurupayai_HomeActivity) activity).progressState == 0) {
                    ((Madhurupayai_HomeActivity) activity).hideProgress();
                }
            }

            // only the live score response is handled
            if (tag.equals("tag_get_cricdata")) {
                RunsPayload runsPayload = null;
                MatchPayload matchPayload = null;
                MarketData marketData = null;
                try {
                    // The reply must be a String. If it contains the text "error" anywhere, the
                    // whole response is skipped and every view keeps its previous content.
                    String data = (String) response;
                    if (!data.contains("error")) {
                        // The first and last characters of the reply are dropped before parsing,
                        // so the JSON object must be wrapped by exactly one character on each
                        // side.
                        runsPayload = new Gson().fromJson(data.substring(1, data.length() - 1), RunsPayload.class);
                        if (runsPayload != null) {
                            // getJsonData() carries a second JSON document as a string, parsed again here.
                            matchPayload = new Gson().fromJson((String) runsPayload.getJsonData(), MatchPayload.class);
                            // A non-numeric getAppVersion() throws here, and nothing below is rendered for
                            // this response.
                            if (Integer.parseInt(matchPayload.getJsonData().getAppVersion()) > minVersion) {// a newer app version is required
                                // Polling stops before the dialog is shown, so no further
                                // responses arrive while the user decides.
                                stopPolling();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    // A dialog cannot be shown on a destroyed or finishing
                                    // activity's window. In that case handling ends without a
                                    // dialog and with polling stopped.
                                    if (getActivity() != null && getActivity().isDestroyed()) {
                                        return;
                                    }
                                }
                                if (getActivity() != null && getActivity().isFinishing()) {
                                    return;
                                }
                                showUpdateDialog();
                            } else {
                                // Both payload strings are needed to build marketData. The runs
                                // string is a third JSON document, parsed into RunsEnvelope.
                                if (runsPayload.getJsonData() != null && runsPayload.getJsonRuns() != null) {
                                    RunsEnvelope runsEnvelope = new Gson().fromJson((String) runsPayload.getJsonRuns(), RunsEnvelope.class);
                                    marketData = runsEnvelope.getJsonRuns();

                                    // The first response always counts as a change. After that,
                                    // only a case-insensitive difference in getScore() does. This keeps
                                    // updateMatch from re-speaking and re-animating the same
                                    // status every 5 seconds.
                                    if (previousStatus.equalsIgnoreCase("")) {
                                        statusChanged = true;
                                        previousStatus = matchPayload.getJsonData().getScore();
                                    } else {
                                        currentStatus = matchPayload.getJsonData().getScore();
                                        if (currentStatus.equalsIgnoreCase(previousStatus)) {
                                            statusChanged = false;
                                        } else {
                                            statusChanged = true;
                                            previousStatus = matchPayload.getJsonData().getScore();

                                        }
                                    }


                                    // While polling runs, startPolling returns at its timer check.
                                    // Here it therefore only resets minVersion and dismisses any
                                    // open update dialog.
                                    if (matchPayload.getJsonData().getScore().contains("break") || matchPayload.getJsonData().getScore().contains("time")) {
                                        startPolling();
                                    }
                                    // Same effect as above, for a getTotalBalls() of "00" when the
                                    // last-six-balls string is not the all-dash placeholder.
                                    if (!matchPayload.getJsonData().getLast6Balls().equalsIgnoreCase("------")) {
                                        if (matchPayload.getJsonData().getTotalBalls().equalsIgnoreCase("00")) {
                                            startPolling();
                                        }
                                    }

                                    try {
                                        // Score and overs are written only when the status getScore() is
                                        // non-empty.
                                        if (statusText.getText() != null) {
                                            // Example: a getScore() of "" leaves score, overs and
                                            // the status line as they were, and updateMatch is not
                                            // called even if statusChanged is true.
                                            if (matchPayload.getJsonData().getScore().length() > 0) {
                                                scoreText.setText(matchPayload.getJsonData().getWicketA());
                                                scoreBText.setText(matchPayload.getJsonData().getWicketB());
                                                oversText.setText(matchPayload.getJsonData().getOversA());

                                                // Only a changed status re-sets the team names,
                                                // speaks and animates. Unchanged statuses update the
                                                // numbers silently.
                                                if (statusChanged) {
                                                    updateMatch(matchPayload.getJsonData());
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The title is cut at the first '|', e.g. "IND v AUS|T20"
                                    // shows "IND v AUS". A title without '|' makes indexOf return
                                    // -1, substring throws, and the rest of this response is not
                                    // rendered.
                                    titleText.setText(matchPayload.getJsonData().getTitle().substring(0, matchPayload.getJsonData().getTitle().indexOf("|")));
                                    // getBatsman() is "striker|non-striker": the part before '|'
                                    // goes to the striker view and the part after to the other
                                    // batsman view.
                                    strikerBatsmanText.setText(matchPayload.getJsonData().getBatsman().substring(0, matchPayload.getJsonData().getBatsman().indexOf("|")));
                                    batsmanText.setText(matchPayload.getJsonData().getBatsman().substring(matchPayload.getJsonData().getBatsman().indexOf("|") + 1));
                                    // getOversB() has the form "runs|balls", each part holding
                                    // "nonStriker,striker". For example, "12,34|20,25" gives
                                    // striker 34 (25), non-striker 12 (20).
                                    strikerRunsText.setText(matchPayload.getJsonData().getOversB().substring(0, matchPayload.getJsonData().getOversB().indexOf("|")).split(",")[1]);
                                    nonStrikerRunsText.setText(matchPayload.getJsonData().getOversB().substring(0, matchPayload.getJsonData().getOversB().indexOf("|")).split(",")[0]);
                                    strikerBallsText.setText(matchPayload.getJsonData().getOversB().substring(matchPayload.getJsonData().getOversB().indexOf("|") + 1).split(",")[1]);
                                    nonStrikerBallsText.setText(matchPayload.getJsonData().getOversB().substring(matchPayload.getJsonData().getOversB().indexOf("|") + 1).split(",")[0]);
                                    // Set before the visibility checks, so the bowler label is
                                    // written even when the live label is then hidden.
                                    bowlerTitleText.setText("Bowler : " + matchPayload.getJsonData().getBowler());
                                    // getBowler() equal to "0" hides the live label. The same rule drives
                                    // the balls row below.
                                    liveText.setVisibility(matchPayload.getJsonData().getBowler().equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);
                                    // The target line is hidden for a null, empty or "0" getTotalBalls(). For
                                    // "00" its visibility is left unchanged.
                                    if (matchPayload.getJsonData().getTotalBalls() == null) {
                                        targetText.setVisibility(View.GONE);
                                    } else if (matchPayload.getJsonData().getTotalBalls().equalsIgnoreCase("")) {
                                        targetText.setVisibility(View.GONE);
                                    } else if (matchPayload.getJsonData().getTotalBalls().equalsIgnoreCase("0")) {
                                        targetText.setVisibility(View.GONE);
                                    } else if (matchPayload.getJsonData().getTotalBalls().equalsIgnoreCase("00")) {
                                    } else {

                                        // Reached for any getTotalBalls() other than null, "", "0"
                                        // or "00".
                                        targetText.setVisibility(View.VISIBLE);

                                        // Reads the TextViews set above, so they must be written
                                        // first. Runs needed = scoreb runs − score runs + 1. Balls
                                        // left = getTotalBalls() − completed overs × 6 − balls in the current
                                        // over. Example: "150/6", "120/3", overs "15.2", total balls "120"
                                        // gives 31 runs in 28 balls. A value missing '/' or '.'
                                        // throws and skips the market fields.
                                        int runsNeeded = Integer.parseInt(scoreBText.getText().toString().substring(0, scoreBText.getText().toString().indexOf("/")))
                                                - Integer.parseInt(scoreText.getText().toString().substring(0, scoreText.getText().toString().indexOf("/"))) + 1;
                                        int ballsLeft = Integer.parseInt(matchPayload.getJsonData().getTotalBalls()) - Integer.parseInt(oversText.getText().toString().substring(0, oversText.getText().toString().indexOf("."))) * 6
                                                - Integer.parseInt(oversText.getText().toString().substring(oversText.getText().toString().indexOf(".") + 1));
                                        // Example: with getTeamA() "IND" and the numbers above,
                                        // this reads "IND needs 31 runs in 28 balls to win". There
                                        // is no check for negative or zero values.
                                        targetText.setText(matchPayload.getJsonData().getTeamA() + " needs " + runsNeeded + " runs in " + ballsLeft + " balls to win");
                                    }
                                }

                            }


                            // Fills the rate, session, favourite and summary views from the
                            // envelope parsed out of getJsonRuns().
                            rateText.setText(marketData.getRateA());
                            rateeText.setText(marketData.getRateB());
                            sessionText.setText(marketData.getSessionA());
                            sessionBText.setText(marketData.getSessionB());
                            sessionOverText.setText(marketData.getSessionOver());
                            favText.setText(marketData.getFav());
                            summaryText.setText(marketData.getSummary());


                            // The getRunxa() and getRunxb() values go straight into the two
                            // session run/ball views without any formatting.
                            sessionRunXText.setText(marketData.getRunxa());
                            sessionBallXText.setText(marketData.getRunxb());

                            // getLast6Balls() lists the last six balls separated by '-', e.g. "1-4-W-0-2-6".
                            // "------" splits to an empty array because Java drops trailing empty
                            // strings, so no ball is redrawn. Fewer than six entries throws
                            // part-way, and the earlier balls stay updated.
                            String lastBalls = matchPayload.getJsonData().getLast6Balls();
                            // A null or empty string leaves the six ball views as they were. Any
                            // exception from a short list is printed here rather than ending the
                            // response.
                            if (lastBalls != null) {
                                try {
                                    if (lastBalls.length() > 0) {
                                        String[] ballsList = lastBalls.split("-");
                                        // Example: "1-4-W-0-2-6" splits into six entries, one per
                                        // ball view.
                                        showBalls(ballsList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // This is the second place that keys on getBowler() "0", and it also
                            // drives the balls row. A null bowler throws here and is caught below.
                            if (matchPayload.getJsonData().getBowler().equalsIgnoreCase("0")) {
                                ballsLayout.setVisibility(View.GONE);
                                liveText.setVisibility(View.GONE);
                            } else {
                                liveText.setVisibility(View.VISIBLE);
                                ballsLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or view failure in the live-score branch is printed and the views
                    // keep whatever was already written.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs only for a changed, non-empty status. It rewrites the status line and both team names,
     * restarts the bounce animation, speaks the status, and may trigger an ad load.
     */
    private void updateMatch(MatchData matchData) {
        statusText.setText(matchData.getScore());
        teamAText.setText(matchData.getTeamA());
        teamBText.setText(matchData.getTeamB());
        if (bounceAnimation != null) {
            // The interpolator is set again before every start, on the same shared Animation
            // instance.
            bounceAnimation.setInterpolator(new ElasticInterpolator(0.2, 20.0));
            statusText.startAnimation(bounceAnimation);
        }
        speakBall(matchData.getScore());
        try {
            // getOversA() is overs as "over.ball". A ball part of "0" (e.g. "12.0") loads an ad. A value
            // without '.' throws and is ignored.
            String[] ball = matchData.getOversA().split("\\.");
            // Example: "12.0" gives "0" and loads an ad, while "12.3" gives "3" and does nothing.
            String second = ball[1];
            if (second.equals("0"))
                AdManager.loadFacebookAd(getActivity());
        } catch (Exception e) {

        }


    }

    /**
     * Speaks only when the home screen's static speechToggle is checked. "4-4-4" and "6-6-6"
     * become "4 run" and "6 run", and a bare "0" to "6" gets " run" appended, e.g. "2" becomes "2
     * run". Any other text is spoken unchanged. QUEUE_FLUSH drops anything still being spoken, and
     * a null text or toggle throws into the catch.
     */
    private void speakBall(String text) {
        try {
            if (Madhurupayai_HomeActivity.speechToggle.isChecked()) {
                if (text.equalsIgnoreCase("4-4-4")) {
                    text = "4 run";
                } else if (text.equalsIgnoreCase("6-6-6")) {
                    text = "6 run";
                }
                speech.speak((text.equalsIgnoreCase("0") || text.equalsIgnoreCase("1") || text.equalsIgnoreCase("2") || text.equalsIgnoreCase("3") ||
                        text.equalsIgnoreCase("4") || text.equalsIgnoreCase("5") || text.equalsIgnoreCase("6")) ? text + " run" : text, TextToSpeech.QUEUE_FLUSH, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built on the UI thread because it is called from onResponse. setCancelable(false) means back
     * or an outside tap cannot close it, so the user must pick Ok or Cancel. Ok opens the store
     * listing; Cancel finishes the host activity.
     */
    void showUpdateDialog() {

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(activity);
                    builder1.setTitle("Update");
                    builder1.setCancelable(false);
                    builder1.setMessage("New version of app is available on play store. Please update!");
                    builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int id) {
                            NetworkHelper.getInstance(activity).openPlayStore();
                        }
                    });
                    builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int id) {
                            getActivity().finish();
                        }
                    });
                    // Stored so the next startPolling, for example after returning from the store,
                    // can dismiss this dialog.
                    updateDialog = builder1.create();
                    updateDialog.show();
                }
            });
        }
    }


    /**
     * The length check only guards against an empty array. Any array of one to five entries throws
     * an ArrayIndexOutOfBoundsException once it reaches the missing index. Balls are painted in
     * order, and every non-"W" ball resets the other five to plain. As a result, only the last
     * non-"W" ball stays yellow, and only wickets after it stay red. For example, "1-4-0-2-6-W"
     * ends with ball 5 yellow and ball 6 red.
     */
    private void showBalls(String[] balls) {
        if (balls.length > 0) {
            highlightBall(balls[0], ball1Text, new TextView[]{ball2Text, ball3Text, ball4Text, ball5Text, ball6Text});
            highlightBall(balls[1], ball2Text, new TextView[]{ball1Text, ball3Text, ball4Text, ball5Text, ball6Text});
            highlightBall(balls[2], ball3Text, new TextView[]{ball2Text, ball1Text, ball4Text, ball5Text, ball6Text});
            highlightBall(balls[3], ball4Text, new TextView[]{ball2Text, ball3Text, ball1Text, ball5Text, ball6Text});
            highlightBall(balls[4], ball5Text, new TextView[]{ball2Text, ball3Text, ball4Text, ball1Text, ball6Text});
            highlightBall(balls[5], ball6Text, new TextView[]{ball2Text, ball3Text, ball4Text, ball5Text, ball1Text});
        }
    }

    /**
     * A "W" (any case) turns only this view red with white text. Any other non-empty value first
     * resets the views in list to plain grey, then marks this one yellow. Null or empty shows "-"
     * on a plain background.
     */
    void highlightBall(String text, TextView currentBall, TextView[] list) {
        if (text != null) {
            if (text.length() > 0) {
                currentBall.setText(text);
                if (text.equalsIgnoreCase("W")) {
                    currentBall.setBackgroundResource(R.drawable.madhurupayai_circle_background_red);
                    currentBall.setTextColor(getResources().getColor(R.color.white));
                } else {
                    for (int i = 0; i < list.length; i++) {
                        list[i].setTextColor(getResources().getColor(R.color.dark_gray_2));
                        list[i].setBackgroundResource(R.drawable.madhurupayai_circle_background);
                    }
                    currentBall.setBackgroundResource(R.drawable.madhurupayai_circle_background_yello);
                    currentBall.setTextColor(getResources().getColor(R.color.dark_gray_2));

                }
            } else {
                currentBall.setText("-");
                currentBall.setBackgroundResource(R.drawable.madhurupayai_circle_background);
                currentBall.setTextColor(getResources().getColor(R.color.dark_gray_2));
            }
        } else {
            currentBall.setText("-");
            currentBall.setBackgroundResource(R.drawable.madhurupayai_circle_background);
            currentBall.setTextColor(getResources().getColor(R.color.dark_gray_2));
        }
    }


    /**
     * Releases the speech engine on every pause. onResume builds a new one, so speech is never
     * used after shutdown once the fragment resumes again.
     */
    @Override
    public void onPause() {
        if (speech != null) {
            speech.shutdown();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                }
            };
            handler.postDelayed(r, 5000);

        }
    }
}
