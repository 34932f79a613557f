/*
 * Checks the start screen of the two sub-apps. It decodes AppConfig.encodedConfig into a config
 * URL, fetches the config and fills AppConfig's static fields, then opens either the splash screen
 * or the home screen. launchAndFetch treats crick2 getting its click listener as the sign that the
 * fetch is done. serveConfig points the screen at a copy of the sample config, changed in one
 * place, on a one-off server. The encoded config and app version are put back after each test
 * because some tests change them.
 */
package com.mivorix.liveline2019;

import static com.mivorix.liveline2019.TestSupport.BACKEND;
import static com.mivorix.liveline2019.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.mivorix.liveline2019.Madhurupayai_crickliveline.AppConfig;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_SecondActivity;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_SplashScreenActivity;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.Madhurupayai_HomeActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the start screen fetches the remote config, then opens either sub-app. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * Captured when the test instance is built, before any test changes it, so restoreConfig can
     * put it back.
     */
    private final String encodedConfig = AppConfig.encodedConfig;

    @Before
    public void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    @After
    public void restoreConfig() {
        AppConfig.encodedConfig = encodedConfig;
        // The update test relies on this local version being lower than the served 1.0.1.
        AppConfig.appVersion = "1.0";
    }

    private Madhurupayai_SecondActivity launchAndFetch() throws Exception {
        Madhurupayai_SecondActivity activity = Robolectric.buildActivity(Madhurupayai_SecondActivity.class).setup().get();
        Button crick2 = activity.findViewById(R.id.crick2);
        // crick2 gets its listener only after the config has been read, so this waits on the
        // fetch.
        waitFor(crick2::hasOnClickListeners);
        return activity;
    }

    /** Serves the sample config with one change and points the start screen at it. */
    private void serveConfig(String from, String to) throws Exception {
        // Read relative to the working directory: the same sample config the shared backend
        // serves.
        String config = new String(Files.readAllBytes(Paths.get("stubs/backend/data/config.json")), "UTF-8");
        // replace changes every occurrence of from, not only the first.
        String url = TestSupport.serve(Collections.singletonMap("config.json", config.replace(from, to))) + "config.json";
        // The screen takes its config URL Base64-encoded, so the one-off URL is encoded the same
        // way.
        AppConfig.encodedConfig = Base64.getEncoder().encodeToString(url.getBytes("UTF-8"));
    }

    @Test
    public void fetchesConfigThenOpensSplashAndHome() throws Exception {
        Madhurupayai_SecondActivity activity = launchAndFetch();
        // The values from the sample config; the URL fields point back at the shared backend.
        assertEquals(BACKEND + "livefeed.json", AppConfig.serverUrl);
        assertEquals(BACKEND + "seasons.json", AppConfig.seasonListMatchUri);
        assertEquals("localhost", AppConfig.xmppServer);
        assertEquals("feed@localhost", AppConfig.chatPartnerJid);
        assertEquals("feed@localhost", AppConfig.senderJid);
        assertEquals("liveline", AppConfig.xmppPassword);
        assertEquals("admob-full-1", AppConfig.admobFullId);
        assertEquals("fb-banner-1", AppConfig.facebookBannerId);

        activity.findViewById(R.id.crick1).performClick();
        assertEquals(Madhurupayai_SplashScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.crick2).performClick();
        assertEquals(Madhurupayai_HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsNetworkDialogWhoseOkFinishes() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows its network dialog instead of fetching.
        shadowOf(cm).setActiveNetworkInfo(null);
        Madhurupayai_SecondActivity activity = Robolectric.buildActivity(Madhurupayai_SecondActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finish may come after later looper turns, hence the wait.
        waitFor(activity::isFinishing);
    }

    @Test
    public void newerServedVersionShowsUpdateDialogOnTheSameLaunch() throws Exception {
        // A served version of 1.0.1, above the local 1.0, must bring up the update dialog during
        // this same launch.
        serveConfig("\"Shuddhyai_App_Version\": \"1.0\"", "\"Shuddhyai_App_Version\": \"1.0.1\"");
        Madhurupayai_SecondActivity activity = launchAndFetch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The positive button opens updateUrl in an ACTION_VIEW intent.
        assertEquals(AppConfig.updateUrl, intent.getDataString());
    }

    @Test
    public void missingKeyKeepsTheFieldsReadBeforeIt() throws Exception {
        // Renaming the host URL key makes that read fail. Fields read before it, such as the
        // banner id, keep their new values, while serverUrl keeps the value set here.
        serveConfig("\"Shuddhyai_HOST_URL\"", "\"missing\"");
        AppConfig.serverUrl = "before";
        launchAndFetch();
        assertEquals("admob-banner-1", AppConfig.admobBannerId);
        assertEquals("before", AppConfig.serverUrl);
    }
}
