/*
 * Exercises the XMPP connection service against a local XMPP server, with the test logged in as
 * the feed account. Before each test the device gets a fresh ANDROID_ID, AppConfig is pointed at
 * the server and the feed connection is opened. The service runs under Robolectric, and its logins
 * are counted from the broadcasts it sends. The tests cover account creation, messages both ways,
 * the match-detail screen, reconnection, shutdown, and a send request that arrives mid-handshake.
 */
package com.mivorix.liveline2019;

import static com.mivorix.liveline2019.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.XMPPConnectionRegistry;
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
import org.robolectric.android.controller.ServiceController;

/** Job 6: the XMPP live feed against the local prosody, the test playing the feed as feed@localhost. */
@RunWith(RobolectricTestRunner.class)
public class LiveFeedTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private XMPPTCPConnection feed;
    private final List<String> feedInbox = new CopyOnWriteArrayList<>();
    private String device;

    @Before
    public void connectFeed() throws Exception {
        // A new id per test gives the device a fresh account, since the service logs in under
        // ANDROID_ID, as the saved username and the second login below show.
        device = "device" + System.nanoTime();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        AppConfig.xmppServer = "localhost";
        AppConfig.xmppPassword = "liveline";
        AppConfig.chatPartnerJid = "feed@localhost";
        AppConfig.senderJid = "feed@localhost";
        feed = login("feed", "feed");
        // Incoming listeners run on the XMPP library's threads, so the inbox is a copy-on-write
        // list that the test thread can read.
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
        // Each successful login of the service shows up as one uiauthenticated broadcast, so this
        // count tracks first logins and reconnects alike.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.cricketfastlive.uiauthenticated".equals(i.getAction())).count();
    }

    private ServiceController<Madhurupayai_RoosterConnectionService> startServiceAndWaitForLogin() throws Exception {
        ServiceController<Madhurupayai_RoosterConnectionService> service =
                Robolectric.buildService(Madhurupayai_RoosterConnectionService.class).create().startCommand(0, 1);
        waitFor(() -> logins() == 1);
        return service;
    }

    /** The feed sends the body once a second, as a real feed repeats its score, until the app has it. */
    private void feedSendsUntil(String body, Callable<Boolean> received) throws Exception {
        // The next send time lives in an array because the lambda cannot assign a local; each poll
        // sends at most once a second and then checks received.
        long[] nextSend = {0};
        waitFor(() -> {
            if (System.currentTimeMillis() >= nextSend[0]) {
                nextSend[0] = System.currentTimeMillis() + 1000;
                // The device's address is its ANDROID_ID at the server's domain, the account the
                // service logs in as.
                ChatManager.getInstanceFor(feed).chatWith(JidCreate.entityBareFrom(device + "@localhost")).send(body);
            }
            return received.call();
        });
    }

    @Test
    public void serviceCreatesAccountReceivesAndSends() throws Exception {
        ServiceController<Madhurupayai_RoosterConnectionService> service = startServiceAndWaitForLogin();
        assertEquals(device, app.getSharedPreferences("userinfo", 0).getString("username", null));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        Intent[] broadcast = new Intent[1];
        feedSendsUntil("{\"status\":\"true\"}", () -> (broadcast[0] = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.cricketfastlive.newmessage".equals(i.getAction())).findFirst().orElse(null)) != null);
        // The message comes back as a newmessage broadcast carrying body and sender, and the body
        // is also stored in the messages preferences.
        assertEquals("{\"status\":\"true\"}", broadcast[0].getStringExtra("b_body"));
        assertTrue(broadcast[0].getStringExtra("b_from").startsWith("feed@localhost"));
        assertEquals("{\"status\":\"true\"}", app.getSharedPreferences("messages", 0).getString("msg", null));

        // The reverse path: a sendmessage broadcast makes the service send b_body to the chat
        // partner, here the feed account.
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
        List<Boolean> onMainThread = new CopyOnWriteArrayList<>();
        ConnectionCreationListener created = c -> onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
        XMPPConnectionRegistry.addConnectionCreationListener(created);
        try {
            // Advances the main looper's clock by 17 seconds so a reconnect scheduled there runs
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
            waitFor(() -> logins() == 2);
        } finally {
            XMPPConnectionRegistry.removeConnectionCreationListener(created);
        }
        // Exactly one new connection was created, and it was created off the main thread.
        assertEquals(List.of(false), onMainThread);
    }

    @Test
    public void destroyedServiceEndsItsWorkerAndStaysDisconnected() throws Exception {
        ServiceController<Madhurupayai_RoosterConnectionService> service = startServiceAndWaitForLogin();
        // workerThread is private, so it is read by reflection to check that destroy ends it.
        Field field = Madhurupayai_RoosterConnectionService.class.getDeclaredField("workerThread");
        field.setAccessible(true);
        Thread worker = (Thread) field.get(service.get());
        service.destroy();
        worker.join(5000);
        assertFalse(worker.isAlive());
        // Fake time, then real time, then the looper again give any pending reconnect its chance;
        // the login count must still be one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logins());
    }

    @Test
    public void sendBroadcastWhileStillConnectingIsNotTakenUp() throws Exception {
        // a server on another loopback address that accepts the connection and never answers
        try (ServerSocket silent = new ServerSocket(5222, 1, InetAddress.getByName("127.0.0.2"))) {
            AppConfig.xmppServer = "127.0.0.2";
            Robolectric.buildService(Madhurupayai_RoosterConnectionService.class).create().startCommand(0, 1);
            try (Socket connecting = silent.accept()) {
                // Sent while the handshake is stalled; with no assertion, the test passes as long
                // as handling the broadcast on the main looper throws nothing.
                app.sendBroadcast(new Intent("com.cricketfastlive.sendmessage").putExtra("b_body", "too early"));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
