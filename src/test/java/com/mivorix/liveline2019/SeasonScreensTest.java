/*
 * Drives the splash, season-list, season-detail and match-detail screens under Robolectric against
 * the local backend on port 8080, checking what each screen shows and which activity it starts
 * next. Each test first starts the shared backend and points AppConfig's season URIs at it; some
 * tests then point seasonDetailUri at a one-off server or at a socket that never answers. Network
 * answers arrive off the main thread, so tests call waitFor, which idles the main looper until a
 * condition holds. The match-detail tests feed entries in two ways: they seed the stored feed in
 * shared preferences before the screen is built, or they send the app's new-message broadcast to a
 * running screen.
 */
package com.mivorix.liveline2019;

import static com.mivorix.liveline2019.TestSupport.BACKEND;
import static com.mivorix.liveline2019.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.mivorix.liveline2019.Madhurupayai_crickliveline.AppConfig;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_BaseActivity;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_MatchDetailActivity;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_SeasionDetailActivity;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_SplashScreenActivity;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2-5: splash, season list, a season's matches and the live detail of one match. */
@RunWith(RobolectricTestRunner.class)
public class SeasonScreensTest {

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
        // Set before every test because several tests below overwrite seasonDetailUri.
        AppConfig.seasonListMatchUri = BACKEND + "seasons.json";
        // A base only: the detail screen asks under it for a season by key, which the backend
        // answers from a file at season/<key>, as the s1 test below lays it out.
        AppConfig.seasonDetailUri = BACKEND + "season";
    }

    /**
     * Polls because the next activity may be started after a delay. The one-element array lets the
     * lambda hand the intent out. getNextStartedActivity removes the intent it returns, so each
     * started activity is read once.
     */
    private static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void splashOpensSeasonListAfterItsWait() throws Exception {
        Activity splash = Robolectric.buildActivity(Madhurupayai_SplashScreenActivity.class).setup().get();
        // The splash must start the season list on its own once its wait is over, and finish
        // itself.
        assertEquals(Madhurupayai_BaseActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void seasonListShowsServedSeasonsAndOpensOne() throws Exception {
        Activity base = Robolectric.buildActivity(Madhurupayai_BaseActivity.class).setup().get();
        ListView list = base.findViewById(R.id.lv_season_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second served season; the adapter item is the title string itself.
        assertEquals("ICC Cricket World Cup 2019", list.getAdapter().getItem(1));
        // A null view is accepted: performItemClick calls the list's item-click listener directly,
        // so no layout is needed.
        list.performItemClick(null, 1, 1);
        // Read at once, without waiting, because the click starts the activity synchronously.
        Intent intent = shadowOf(base).getNextStartedActivity();
        assertEquals(Madhurupayai_SeasionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("wc2019", intent.getStringExtra("season_key"));
    }

    /**
     * Builds the screen through create, start and resume, with the key in season_key; its request
     * is answered later, so callers wait on the adapter.
     */
    private static Activity seasonDetail(String seasonKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Madhurupayai_SeasionDetailActivity.class)
                .putExtra("season_key", seasonKey);
        return Robolectric.buildActivity(Madhurupayai_SeasionDetailActivity.class, intent).setup().get();
    }

    /** Opens a season, taps one of its served matches and answers the detail screen's intent. */
    private static Intent tapMatch(String seasonKey, int row, String title) throws Exception {
        Activity activity = seasonDetail(seasonKey);
        ListView list = activity.findViewById(R.id.lv_season_detail_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Runs layout so the list gets a height, which proves the rows really show before a row
        // view is built by hand below.
        layOut();
        assertTrue(list.getHeight() > 0);
        // The row is taken straight from the adapter, not from the list, so its own click listener
        // is what must start the detail screen.
        View view = list.getAdapter().getView(row, null, list);
        assertEquals(title, ((TextView) view.findViewById(R.id.tv_match_title)).getText().toString());
        view.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Madhurupayai_MatchDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void limitedOversMatchOpensWithItsBallLimit() throws Exception {
        // The intent carries the match's own key in season_key, not the season's key; a t20 has a
        // limit of 120 balls, that is 20 overs of 6.
        Intent intent = tapMatch("ipl2019", 0, "Match 1");
        assertEquals("ipl2019_m1", intent.getStringExtra("season_key"));
        assertEquals("t20", intent.getStringExtra("match_type"));
        assertEquals("120", intent.getStringExtra("max_ball"));
        assertEquals("Chennai vs Bangalore", intent.getStringExtra("match_name"));
    }

    @Test
    public void testMatchOpensWithoutBallLimit() throws Exception {
        Intent intent = tapMatch("wc2019", 1, "Warm-up Test");
        assertEquals("test", intent.getStringExtra("match_type"));
        // The text "null", not a Java null, marks a match with no ball limit; matchDetail("test",
        // "null") below opens the screen the same way.
        assertEquals("null", intent.getStringExtra("max_ball"));
    }

    @Test
    public void matchMissingAFieldLeavesTheListEmpty() throws Exception {
        // Only title, short_name and format are given, so the screen lacks a field it needs and
        // never sets an adapter.
        String match = "{\"title\":\"Match 1\",\"short_name\":\"A vs B\",\"format\":\"t20\"}";
        AppConfig.seasonDetailUri = TestSupport.serve(Collections.singletonMap("season/s1",
                "{\"status\":\"true\",\"data\":{\"season\":{\"matches\":{\"m1\":" + match + "}}}}")) + "season";
        Activity activity = seasonDetail("s1");
        // Taken right after setup, while the request is still pending, so this is the loading
        // dialog. The test then waits for it to close instead of waiting on the adapter.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertNull(((ListView) activity.findViewById(R.id.lv_season_detail_list)).getAdapter());
    }

    @Test
    public void resumingBeforeTheAnswerLeavesOneLoadingDialog() throws Exception {
        // a server that takes the request and never answers
        try (ServerSocket silent = new ServerSocket(0)) {
            // The socket is bound but never accepts, so the connection waits and the loading
            // dialog stays up.
            AppConfig.seasonDetailUri = "http://localhost:" + silent.getLocalPort() + "/season";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Madhurupayai_SeasionDetailActivity.class)
                    .putExtra("season_key", "ipl2019");
            ActivityController<Madhurupayai_SeasionDetailActivity> controller =
                    Robolectric.buildActivity(Madhurupayai_SeasionDetailActivity.class, intent).setup();
            // Pausing and resuming below must dismiss this dialog and show a new one, leaving only
            // one loading dialog on screen.
            Dialog first = ShadowDialog.getLatestDialog();
            controller.pause().resume();
            assertFalse(first.isShowing());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void offlineSeasonDetailTellsTheUserAndRequestsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        seasonDetail("ipl2019");
        assertEquals("No internet! Please try again", ShadowToast.getTextOfLatestToast());
        // No loading dialog at all shows that no request was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // One feed entry; "null" marks a value the feed does not have.
    static String entry(String matchId, String run, String over, String message) {
        // Only match_id, run, over and message vary. The other values are fixed: wicket 3, Rohit
        // on 40 off 30, bowler Starc, target 160 and a session over of 20. The worked numbers in
        // the assertions below come from these values.
        return "{\"match_id\":\"" + matchId + "\",\"team_name\":\"null\",\"match_comment\":\"Good over\",\"run\":\"" + run
                + "\",\"wicket\":\"3\",\"over\":\"" + over + "\",\"message\":\"" + message + "\",\"batsman_1\":\"Rohit\","
                + "\"batsman_2\":\"null\",\"batsman_1_run\":\"40\",\"batsman_1_ball\":\"30\",\"batsman_2_run\":\"null\","
                + "\"batsman_2_ball\":\"null\",\"bowler\":\"Starc\",\"target\":\"160\",\"session\":{\"market_rate_1\":\"45\","
                + "\"market_rate_2\":\"47\",\"session_1\":\"150\",\"session_2\":\"155\",\"favorite\":\"India\",\"over\":\"20\"}}";
    }

    static String feed(String... entries) {
        // The same wrapper is parsed from stored preferences and from broadcasts.
        return "{\"status\":\"true\",\"data\":[" + String.join(",", entries) + "]}";
    }

    static void storeMessage(String message) {
        // The screen reads its first feed from key msg in preferences file messages. commit writes
        // synchronously, so the value is there when onCreate runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("messages", 0).edit().putString("msg", message).commit();
    }

    /**
     * Opens match m1; only feed entries whose match_id is m1 are shown, so the m2 entry sent later
     * changes nothing.
     */
    static Activity matchDetail(String type, String maxBall) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Madhurupayai_MatchDetailActivity.class)
                .putExtra("season_key", "m1").putExtra("match_type", type)
                .putExtra("max_ball", maxBall).putExtra("match_name", "India vs Australia");
        return Robolectric.buildActivity(Madhurupayai_MatchDetailActivity.class, intent).setup().get();
    }

    /** Lets the banner chain answer and a frame lay the screen out. */
    private static void layOut() {
        // idleFor moves the paused looper's clock forward, so tasks posted with a delay of up to
        // 50 ms also run, which plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void matchDetailRendersStoredThenBroadcastFeed() throws Exception {
        storeMessage(feed(entry("m1", "120", "15.0", "Four!")));
        Activity activity = matchDetail("t20", "120");
        assertEquals("India vs Australia", text(activity, R.id.tv_header));
        // Run and wicket joined as 120/3.
        assertEquals("120/3", text(activity, R.id.tv_run_wck));
        assertEquals("15.0", text(activity, R.id.tv_overs));
        // Runs needed: 160 - 120 = 40.
        assertEquals("40", text(activity, R.id.tv_run_need));
        // Balls left: over 15.0 is 15 full overs of 6, so 90 balls, and 120 - 90 = 30.
        assertEquals("30", text(activity, R.id.tv_balls_req));
        // Required rate: 40 runs over 30 balls, times 6, gives 8.
        assertEquals("8", text(activity, R.id.tv_rur_rate));
        // A team_name of "null" shows as empty text.
        assertEquals("", text(activity, R.id.tv_country_name_1));
        // Second batsman's run and ball of "null" show as 0(0).
        assertEquals("0(0)", text(activity, R.id.tv_batsman_score_2));
        // Taken from the session block's over, 20.
        assertEquals("Overs:20", text(activity, R.id.tv_session_overs));
        layOut();
        // getGlobalVisibleRect returns true only once the view has been laid out and is on screen.
        assertTrue(activity.findViewById(R.id.tv_run_wck).getGlobalVisibleRect(new Rect()));

        // Emptied so the values checked next can only have come from the broadcast.
        storeMessage("");
        // Kept to the app's package; b_from is the configured feed sender, feed@localhost.
        activity.sendBroadcast(new Intent("com.cricketfastlive.newmessage").setPackage(activity.getPackageName())
                .putExtra("b_from", "feed@localhost")
                .putExtra("b_body", feed(entry("m2", "10", "1.0", "Other"), entry("m1", "130", "16.0", "Six!"))));
        waitFor(() -> text(activity, R.id.tv_message).equals("Six!"));
        assertEquals("130/3", text(activity, R.id.tv_run_wck));
        // Balls left: 120 - 16 x 6 = 24.
        assertEquals("24", text(activity, R.id.tv_balls_req));
        // Required rate: 160 - 130 = 30 runs over 24 balls, times 6, gives 7.5.
        assertEquals("7.5", text(activity, R.id.tv_rur_rate));
    }

    @Test
    public void wholeOverInTheFeedStillFillsTheLaterFields() {
        // An over of 15 with no decimal part must still count as 90 balls and let the fields after
        // it be filled.
        storeMessage(feed(entry("m1", "120", "15", "Four!")));
        Activity activity = matchDetail("t20", "120");
        assertEquals("Starc", text(activity, R.id.tv_bolwername));
        assertEquals("30", text(activity, R.id.tv_balls_req));
    }

    @Test
    public void testMatchHidesBallsRequiredAndRunRate() {
        // With no ball limit, the two fields that depend on it are hidden.
        Activity activity = matchDetail("test", "null");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_balls_req).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_rur_rate).getVisibility());
    }

    @Test
    public void audioSwitchSpeaksTheChangedMessage() throws Exception {
        Activity activity = matchDetail("t20", "120");
        // The instance the screen created during setup; its shadow records what it was asked to
        // speak.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ((Switch) activity.findViewById(R.id.switchAudio)).setChecked(true);
        activity.sendBroadcast(new Intent("com.cricketfastlive.newmessage").setPackage(activity.getPackageName())
                .putExtra("b_from", "feed@localhost").putExtra("b_body", feed(entry("m1", "120", "15.0", "Four!"))));
        waitFor(() -> shadowOf(tts).getSpokenTextList().contains("Four!"));
    }

    @Test
    public void shareDialogShowsFromTheThirdOpeningUntilShared() {
        // The count of openings carries over between new activities, so the first two openings
        // show no dialog.
        matchDetail("t20", "120");
        matchDetail("t20", "120");
        assertNull(ShadowDialog.getLatestDialog());
        matchDetail("t20", "120");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping the rate-now button closes the dialog and is remembered, so later openings show
        // none.
        dialog.findViewById(R.id.txtRateNow).performClick();
        assertFalse(dialog.isShowing());
        // Forgets earlier dialogs, so getLatestDialog reflects only the next opening.
        ShadowDialog.reset();
        matchDetail("t20", "120");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
