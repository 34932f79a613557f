/*
 * Drives the second sub-app's home screen under Robolectric against the local backend, with the
 * three feed addresses pointed at its JSON files. Each test opens the screen through launch and
 * finds a page's fragment once the pager has given it a view. It then checks rendered text,
 * drawables, spoken text, dialogs, toasts or started intents. Some tests bypass the network and
 * hand the live-score fragment an edited copy of the served feed through onResponse.
 */
package com.mivorix.liveline2019;

import static com.mivorix.liveline2019.TestSupport.BACKEND;
import static com.mivorix.liveline2019.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.AppConfig;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.Madhurupayai_HomeActivity;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.Madhurupayai_PrivacyPolicy;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.fragments.LiveScoreFragment;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.fragments.PlayingXiFragment;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.fragments.UpcomingMatchesFragment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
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

/** Jobs 7-11: the second sub-app's home, its three tabs and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    private ActivityController<Madhurupayai_HomeActivity> controller;
    private Madhurupayai_HomeActivity home;

    @Before
    public void openHome() throws Exception {
        // This runs before every test, so a test that points one of the static fields at a missing
        // file affects only itself.
        TestSupport.startBackend();
        AppConfig.serverUrl = BACKEND + "livefeed.json";
        AppConfig.playingElevenUrl = BACKEND + "playingxi.json";
        AppConfig.upcomingMatchesUrl = BACKEND + "upcoming.json";
    }

    @After
    public void closeHome() {
        // controller stays null only when a test ends before launch; otherwise the activity is
        // walked down so no resumed home screen outlives the test.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the home screen with its speech switch on from the start. */
    private void launch() {
        // Only create() runs first, because speechToggle is assigned in onCreate; the switch is
        // turned on here, before start and resume bring the pages up.
        controller = Robolectric.buildActivity(Madhurupayai_HomeActivity.class).create();
        home = controller.get();
        Madhurupayai_HomeActivity.speechToggle.setChecked(true);
        controller.start().postCreate(null).resume().visible();
    }

    private <T extends Fragment> T fragment(Class<T> type) throws Exception {
        Object[] found = new Object[1];
        // The pager creates pages lazily, so this polls until the fragment manager holds an
        // instance of the type that already has a view; the one-element array carries the match
        // out of the lambda.
        waitFor(() -> (found[0] = home.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).filter(f -> f.getView() != null).findFirst().orElse(null)) != null);
        return type.cast(found[0]);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsThreeTabsAndOpensThePrivacyPolicy() throws Exception {
        launch();
        TabLayout tabs = home.findViewById(R.id.homeTabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Upcoming", tabs.getTabAt(2).getText().toString());

        home.findViewById(R.id.btnPrivacy).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Madhurupayai_PrivacyPolicy.class.getName(), intent.getComponent().getClassName());
        Activity policy = Robolectric.buildActivity(Madhurupayai_PrivacyPolicy.class, intent).setup().get();
        assertEquals("http://appsite.example/privacy-policy",
                shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        policy.findViewById(R.id.back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void liveScoreRendersTheServedFeedAndSpeaksTheStatus() throws Exception {
        launch();
        LiveScoreFragment live = fragment(LiveScoreFragment.class);
        // The score is polled for because the feed arrives asynchronously; the remaining checks
        // run without waiting, on the same response.
        waitFor(() -> text(live, R.id.score).equals("120/3"));
        assertEquals("150/6", text(live, R.id.scoreb));
        assertEquals("15.2", text(live, R.id.overs));
        assertEquals("Rohit Sharma", text(live, R.id.strikerbatsman));
        assertEquals("34", text(live, R.id.strikerruns));
        assertEquals("25", text(live, R.id.strikerballs));
        assertEquals("12", text(live, R.id.nonstrikerruns));
        assertEquals("Bowler : Pat Cummins", text(live, R.id.bowlertitle));
        // These figures agree with the scores: going past 150 from 120 takes 31 runs.
        assertEquals("India needs 31 runs in 28 balls to win", text(live, R.id.target));
        assertEquals("India need 31 runs", text(live, R.id.summary));
        assertEquals("W", text(live, R.id.txtBall6));
        // Balls are told apart by background resource: red for the wicket in the sixth slot,
        // yellow for the fifth, the plain circle for the fourth.
        assertEquals(R.drawable.madhurupayai_circle_background_red, ballBackground(live, R.id.txtBall6));
        assertEquals(R.drawable.madhurupayai_circle_background_yello, ballBackground(live, R.id.txtBall5));
        assertEquals(R.drawable.madhurupayai_circle_background, ballBackground(live, R.id.txtBall4));
        // launch switched the toggle on before any response, and the shadow records every
        // utterance of the last TextToSpeech instance.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains("4 run"));
    }

    private static int ballBackground(Fragment fragment, int id) {
        return shadowOf(fragment.getView().findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String servedFeed(String from, String to) throws Exception {
        // Reads the same file the backend serves, from the working directory; replace swaps every
        // occurrence of from.
        return new String(Files.readAllBytes(Paths.get("stubs/backend/data/livefeed.json")), "UTF-8").replace(from, to);
    }

    /** Hands the live score the sample feed with one change, its own polls failing. */
    private LiveScoreFragment liveScoreGets(String from, String to) throws Exception {
        // With its own polls failing, nothing from the network overwrites the edited feed handed
        // over below.
        AppConfig.serverUrl = BACKEND + "missing";
        launch();
        LiveScoreFragment live = fragment(LiveScoreFragment.class);
        live.onResponse(servedFeed(from, to), "tag_get_cricdata");
        return live;
    }

    @Test
    public void breakInTheFeedKeepsTheOnePollTimer() throws Exception {
        // The escaped quotes make the pattern match JSON held inside a string value of the served
        // file, with the backslashes kept.
        String score = "\\\"score\\\": \\\"4\\\"", onBreak = "\\\"score\\\": \\\"Drinks break\\\"";
        LiveScoreFragment live = liveScoreGets(score, onBreak);
        Field field = LiveScoreFragment.class.getDeclaredField("refreshTimer");
        field.setAccessible(true);
        Object timer = field.get(live);
        assertNotNull(timer);
        live.onResponse(servedFeed(score, onBreak), "tag_get_cricdata");
        // Handling the break a second time must leave the same timer object in place, not a new
        // one.
        assertSame(timer, field.get(live));
    }

    @Test
    public void liveScoreIgnoresAnErrorBody() throws Exception {
        // Changing only the summary text to "error" leaves the whole body unapplied, down to the
        // empty score.
        LiveScoreFragment live = liveScoreGets("India need 31 runs", "error");
        assertEquals("", text(live, R.id.score));
        assertEquals("", text(live, R.id.summary));
    }

    @Test
    public void newerFeedVersionStopsPollingAndAsksForAnUpdate() throws Exception {
        // The edited appversion alone brings up the update dialog and keeps the score empty.
        LiveScoreFragment live = liveScoreGets("\\\"appversion\\\": \\\"40\\\"", "\\\"appversion\\\": \\\"48\\\"");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("", text(live, R.id.score));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] store = new Intent[1];
        // The store intent is polled for, and its data is this package's listing in the form that
        // NetworkHelper.openPlayStore builds.
        waitFor(() -> (store[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals("https://play.google.com/store/apps/details?id=com.mivorix.liveline2019", store[0].getDataString());
    }

    @Test
    public void playingXiNamesBothTabsAndFillsBothTeams() throws Exception {
        launch();
        PlayingXiFragment playingXi = fragment(PlayingXiFragment.class);
        TabLayout tabs = playingXi.getView().findViewById(R.id.tabLayout);
        // Team tabs appear only once the playing-XI response is handled, one per team named in it.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("India", tabs.getTabAt(0).getText().toString());
        assertEquals("Australia", tabs.getTabAt(1).getText().toString());
        // fragments is PlayingXiFragment's list of child pages, one per team; only team B's
        // adapter is awaited before both counts are checked.
        RecyclerView teamA = playingXi.fragments.get(0).getView().findViewById(R.id.recyclerTeamA);
        RecyclerView teamB = playingXi.fragments.get(1).getView().findViewById(R.id.recyclerTeamB);
        waitFor(() -> teamB.getAdapter() != null);
        assertEquals(11, teamA.getAdapter().getItemCount());
        assertEquals(11, teamB.getAdapter().getItemCount());
    }

    @Test
    public void failedPlayingXiRequestOnlyHidesTheProgress() throws Exception {
        AppConfig.playingElevenUrl = BACKEND + "missing";
        launch();
        PlayingXiFragment playingXi = fragment(PlayingXiFragment.class);
        // The failed request still hides the home screen's shared progress view, but no team tab
        // is added.
        waitFor(() -> home.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(0, ((TabLayout) playingXi.getView().findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void upcomingListsServedMatchesAndKeepsThem() throws Exception {
        launch();
        TabLayout tabs = home.findViewById(R.id.homeTabs);
        // Selecting the third tab makes the pager create the upcoming page, which fragment() then
        // waits for.
        tabs.getTabAt(2).select();
        UpcomingMatchesFragment upcoming = fragment(UpcomingMatchesFragment.class);
        RecyclerView list = upcoming.getView().findViewById(R.id.recyclerUpcoming);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Holders are created and bound by hand so each row can be checked without a layout pass:
        // the first match has no result line, the second shows one.
        RecyclerView.ViewHolder first = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(first, 0);
        assertEquals("India vs Australia, 2nd T20", ((TextView) first.itemView.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, first.itemView.findViewById(R.id.txtResult).getVisibility());
        RecyclerView.ViewHolder second = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(second, 1);
        assertEquals(View.VISIBLE, second.itemView.findViewById(R.id.txtResult).getVisibility());

        // A body that is not a list and an error are both ignored, leaving the two served matches
        // in the adapter.
        upcoming.onResponse("not a list", "tag_get_upcoming_matches");
        upcoming.onResponse(new VolleyError(), "volley_error");
        assertEquals(2, list.getAdapter().getItemCount());

        // away from the tab the pager drops the page's view; back on it the list is built anew
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        RecyclerView again = fragment(UpcomingMatchesFragment.class).getView().findViewById(R.id.recyclerUpcoming);
        assertNotSame(list, again);
        // The rebuilt list has two items with no wait, so the fragment kept its matches across the
        // loss of its view.
        assertEquals(2, again.getAdapter().getItemCount());
    }

    @Test
    public void offlineUpcomingTabHidesItsProgress() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkChecker reports offline on every screen of this test.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        View progress = home.findViewById(R.id.progress);
        waitFor(() -> progress.getVisibility() == View.GONE);
        ((TabLayout) home.findViewById(R.id.homeTabs)).getTabAt(2).select();
        fragment(UpcomingMatchesFragment.class);
        assertEquals("No internet! Please try again", ShadowToast.getTextOfLatestToast());
        // The offline path does not show the progress view again.
        assertEquals(View.GONE, progress.getVisibility());
    }
}
