package com.mivorix.liveline2019;

import static com.mivorix.liveline2019.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.mivorix.liveline2019.Madhurupayai_crickliveline.AppConfig;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_services.Madhurupayai_RoosterConnectionService;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_services.XmppManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the XMPP live feed against the local prosody, the test playing the feed as feed@localhost. */
@RunWith(RobolectricTestRunner.class)
public class LiveFeedTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private XMPPTCPConnection feed;
    private final List<String> feedInbox = new CopyOnWriteArrayList<>();
    private String device;

    @Before
    public void connectFeed() throws Exception {
        device = "device" + System.nanoTime();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        AppConfig.xmppServer = "localhost";
        AppConfig.xmppPassword = "liveline";
        AppConfig.chatPartnerJid = "feed@localhost";
        AppConfig.senderJid = "feed@localhost";
        feed = login("feed", "feed");
        ChatManager.getInstanceFor(feed).addIncomingListener((from, message, chat) -> feedInbox.add(message.getBody()));
    }

    private static XMPPTCPConnection login(String user, String resource) throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("localhost").setHost("localhost").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setUsernameAndPassword(user, "liveline").setResource(resource).build());
        connection.connect().login();
        return connection;
    }

    @After
    public void disconnectFeed() {
        feed.disconnect();
    }

    private long logins() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.cricketfastlive.uiauthenticated".equals(i.getAction())).count();
    }

    private void startServiceAndWaitForLogin() throws Exception {
        Robolectric.buildService(Madhurupayai_RoosterConnectionService.class).create().startCommand(0, 1);
        waitFor(() -> logins() == 1);
    }

    /** The feed sends the body once a second, as a real feed repeats its score, until the app has it. */
    private void feedSendsUntil(String body, Callable<Boolean> received) throws Exception {
        long[] nextSend = {0};
        waitFor(() -> {
            if (System.currentTimeMillis() >= nextSend[0]) {
                nextSend[0] = System.currentTimeMillis() + 1000;
                ChatManager.getInstanceFor(feed).chatWith(JidCreate.entityBareFrom(device + "@localhost")).send(body);
            }
            return received.call();
        });
    }

    @Test
    public void serviceCreatesAccountReceivesAndSends() throws Exception {
        startServiceAndWaitForLogin();
        assertEquals(device, app.getSharedPreferences("userinfo", 0).getString("username", null));

        Intent[] broadcast = new Intent[1];
        feedSendsUntil("{\"status\":\"true\"}", () -> (broadcast[0] = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.cricketfastlive.newmessage".equals(i.getAction())).findFirst().orElse(null)) != null);
        assertEquals("{\"status\":\"true\"}", broadcast[0].getStringExtra("b_body"));
        assertTrue(broadcast[0].getStringExtra("b_from").startsWith("feed@localhost"));
        assertEquals("{\"status\":\"true\"}", app.getSharedPreferences("messages", 0).getString("msg", null));

        app.sendBroadcast(new Intent("com.cricketfastlive.sendmessage").putExtra("b_body", "hello feed"));
        waitFor(() -> feedInbox.contains("hello feed"));
    }

    @Test
    public void matchDetailStartsTheServiceAndShowsTheFeed() throws Exception {
        Activity activity = SeasonScreensTest.matchDetail("t20", "120");
        assertEquals(Madhurupayai_RoosterConnectionService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        startServiceAndWaitForLogin();
        feedSendsUntil(SeasonScreensTest.feed(SeasonScreensTest.entry("m1", "120", "15.0", "Four!")),
                () -> SeasonScreensTest.text(activity, R.id.tv_message).equals("Four!"));
        assertEquals("40", SeasonScreensTest.text(activity, R.id.tv_run_need));
    }

    @Test
    public void reconnectsAfterTheServerDropsTheConnection() throws Exception {
        startServiceAndWaitForLogin();
        // a second login of the device under the same resource makes the server drop the first
        XMPPTCPConnection second = login(device, "Rooster");
        waitFor(() -> Madhurupayai_RoosterConnectionService.connectionState == XmppManager.ConnectionState.DISCONNECTED);
        second.disconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        waitFor(() -> logins() == 2);
    }
}
