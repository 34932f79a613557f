/*
 * Maintains an XMPP connection over TCP with Smack and links it to the rest of the app through
 * broadcasts. connect builds a connection that requires TLS on port 5222 and logs in. Incoming
 * message bodies are stored in the "messages" preferences and rebroadcast as
 * "com.cricketfastlive.newmessage", while a registered receiver turns
 * "com.cricketfastlive.sendmessage" broadcasts into chat messages to chatPartnerJid. While no
 * username is saved, the connection listener creates an account named by the device's ANDROID_ID,
 * stores it in "userinfo" and reconnects with it. An error close or a failed reconnect goes
 * through resetConnection, which retries every 16 seconds until stopConnection sets stopped.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline.Madhurupayai_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.chat2.OutgoingChatMessageListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;

import com.mivorix.liveline2019.Madhurupayai_crickliveline.AppConfig;

public class XmppManager implements ConnectionListener, PingFailedListener {

    /**
     * The listener callbacks below copy these values into
     * Madhurupayai_RoosterConnectionService.connectionState.
     */
    public enum ConnectionState {
        CONNECTED,
        AUTHENTICATED,
        CONNECTING,
        DISCONNECTING,
        DISCONNECTED
    }

    private final String username;
    private String password = null;
    private final String host;
    private final Context appContext;
    XMPPTCPConnectionConfiguration.Builder configBuilder;
    private XMPPTCPConnection connection;

    private ChatMessageListener chatListener;

    ChatManager chatManager;

    EntityBareJid supportJid;

    private BroadcastReceiver sendReceiver;

    /**
     * Volatile because stopConnection sets it on the service's worker thread, while the retry
     * timer reads it on the main thread.
     */
    private volatile boolean stopped;

    public XmppManager(Context context) {

        // Receivers and preferences are tied to the application context rather than to the calling
        // component.
        this.appContext = context.getApplicationContext();
        String toShareJid = PreferenceManager.getDefaultSharedPreferences(appContext).getString("xmpp_jid", null);
        if (toShareJid != null) {
            // The username is everything before the first "@" of the stored address.
            username = toShareJid.split("@")[0];
            host = AppConfig.xmppServer;
        } else {
            username = "";
            host = AppConfig.xmppServer;
            // The host is the same in both branches; only the branch without "xmpp_jid" reads a
            // stored password.
            password = PreferenceManager.getDefaultSharedPreferences(appContext).getString("xmpp_password", null);
        }


    }




    /**
     * Connects to the XMPP server.
     */

    public void connect() throws IOException, XMPPException, SmackException, InterruptedException {
        // Every call builds a fresh builder and connection, so connect also serves as the
        // reconnect path after resetConnection or account creation.
        configBuilder = XMPPTCPConnectionConfiguration.builder();
        configBuilder.setHost(host);
        configBuilder.setXmppDomain(JidCreate.domainBareFrom(AppConfig.xmppServer));
        configBuilder.setSendPresence(true);

        configBuilder.setDebuggerEnabled(false);

        configBuilder.setPort(5222);
        // The username comes from the "userinfo" preferences ("admin" until an account has been
        // created), while the password is always AppConfig.xmppPassword.
        configBuilder.setUsernameAndPassword(getUsername(), AppConfig.xmppPassword);
        configBuilder.setResource("Rooster");
        // TLS is mandatory: if it cannot be negotiated, the connection fails rather than
        // continuing in plain text.
        configBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);




        connection = new XMPPTCPConnection(configBuilder.build());
        connection.addConnectionListener(this);
        PingManager pingManager = PingManager.getInstanceFor(connection);
        pingManager.registerPingFailedListener(this);
        // Reply timeout in milliseconds, that is 100 seconds per request.
        connection.setPacketReplyTimeout(100000);
        connection.connect();
        // connected() may already have created the device account and logged in on a new
        // connection, or failed and scheduled a retry
        if (connection == null || connection.isAuthenticated()) return;
        // Logs in with the configured credentials; authenticated() then updates the state and
        // broadcasts "com.cricketfastlive.uiauthenticated".
        connection.login();


        chatListener = new ChatMessageListener() {
            @Override
            public void processMessage(Chat chat, Message message) {
                Jid from = message.getFrom();
                // The sender id is the address part before "/" when the domain equals "/",
                // otherwise the domain.
                String sid = from.getDomain().intern().equalsIgnoreCase("/") ? (from.intern().split("/")[0]) : from.getDomain().intern();
                if(message.getBody()!=null)
                    saveMessage(message.getBody());
                final Intent intent = new Intent("com.cricketfastlive.newmessage" );

                intent.setPackage(appContext.getPackageName());
                intent.putExtra("b_from", sid);
                intent.putExtra("b_body", message.getBody());
                appContext.sendBroadcast(intent);
            }
        };

        chatManager = ChatManager.getInstanceFor(connection);

        // Every outgoing message goes to this single address, taken from AppConfig.chatPartnerJid.
        supportJid = JidCreate.entityBareFrom(AppConfig.chatPartnerJid);
        // Registered only after login and after chatManager and supportJid are set, so sendMessage
        // never runs before they exist.
        registerSendReceiver();
        chatManager.addIncomingListener(new IncomingChatMessageListener() {
            @Override
            public void newIncomingMessage(EntityBareJid from, Message message, org.jivesoftware.smack.chat2.Chat chat) {
                System.out.println("Received message: " + message);
                // Here the sender id is the chat partner's bare address as a string.
                String sid = chat.getXmppAddressOfChatPartner().toString();

                if(message.getBody()!=null)
                    saveMessage(message.getBody());

                final Intent intent = new Intent("com.cricketfastlive.newmessage" );

                intent.setPackage(appContext.getPackageName());
                intent.putExtra("b_from", sid);
                intent.putExtra("b_body", message.getBody());
                appContext.sendBroadcast(intent);
            }
        });

        // Sees every stanza the connection receives, because the filter below accepts all of them.
        connection.addPacketListener(new StanzaListener() {

            @Override
            public void processStanza(Stanza stanza) throws SmackException.NotConnectedException, InterruptedException {

                String messageXml = stanza.toXML().toString().trim();


                // The test is on the serialised XML, so only message stanzas whose first attribute
                // is "to" pass; the cast below relies on this.
                if (messageXml.contains("<message to=")) {

                    Message message = (Message) stanza;
                    if (message.getBody() != null) {

                        if(message.getBody()!=null)
                            saveMessage(message.getBody());

                        final Intent intent = new Intent("com.cricketfastlive.newmessage" );

                        intent.setPackage(appContext.getPackageName());
                        // Concatenation turns a null sender into the text "null" instead of
                        // throwing.
                        intent.putExtra("b_from", "" + message.getFrom());
                        intent.putExtra("b_body", message.getBody());
                        appContext.sendBroadcast(intent);
                    }

                }

            }
        }, new StanzaFilter() {

            @Override
            public boolean accept(Stanza stanza) {
                return true;
            }
        });



    }

    /**
     * Creates a server account for this device, then reconnects with it. The local part is the
     * ANDROID_ID and the password is getPassword(). Once the stored username becomes the
     * ANDROID_ID instead of "admin", later connects skip this method in connected() and
     * authenticated(). If the server does not support account creation, the method returns and the
     * current login stays as it is.
     */
    private void createAccountIfNeeded() {
        final AccountManager am = AccountManager.getInstance(this.connection);
        final String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("name", "android");
        try {
            Localpart localpart = Localpart.from(androidId);
            if (!am.supportsAccountCreation()) {
                return;
            }

            am.sensitiveOperationOverInsecureConnection(true);

            am.createAccount(localpart, getPassword(), attributes);


            // Saved before reconnecting, so getUsername returns the new name when connect reads
            // it.
            saveCredentials(androidId, AppConfig.xmppPassword);

            this.connection.disconnect();
            connect();
        } catch (Exception e) {
            // On any failure, the credentials are still saved and a connect is tried with them; if
            // that also fails, the 16-second retry loop takes over.
            saveCredentials(androidId, AppConfig.xmppPassword);
            try {
                connect();
            } catch (Exception e1) {
                resetConnection();
            }
        }
    }

    private void registerSendReceiver() {
        // Unregistering first keeps at most one receiver registered across reconnects.
        if (sendReceiver != null) {
            appContext.unregisterReceiver(sendReceiver);
        }
        sendReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.cricketfastlive.sendmessage")) {
                    sendMessage(intent.getStringExtra("b_body"),intent.getStringExtra("b_to"));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cricketfastlive.sendmessage");
        // Only senders holding the app's signature permission reach it.
        appContext.registerReceiver(sendReceiver, filter, appContext.getPackageName() + ".permission.SEND_MESSAGE", null);
    }

    private void sendMessage(String message,String to) {

        try {
            // Send failures are only printed; the message is not queued or retried.
            chatManager.chatWith(supportJid).send(message);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        chatManager.addOutgoingListener(new OutgoingChatMessageListener() {
            @Override
            public void newOutgoingMessage(EntityBareJid to, Message message, org.jivesoftware.smack.chat2.Chat chat) {

            }
        });
    }

    /**
     * Disconnects for good: no retry follows, as the owner has stopped.
     */
    public void stopConnection() {
        // Set before the reset, so the retry that resetConnection schedules sees it and does not
        // reconnect.
        stopped = true;
        resetConnection();
    }

    /**
     * Drops the current connection and the send receiver, then schedules one reconnect attempt. A
     * failed attempt calls this method again, so attempts repeat every 16 seconds until one
     * succeeds or stopped is set.
     */
    public void resetConnection() {
        if (connection != null) {
            connection.disconnect();
        }
        connection = null;
        if (sendReceiver != null) {
            appContext.unregisterReceiver(sendReceiver);
            sendReceiver = null;
        }
        // The CountDownTimer is created on the main thread because it needs a Looper to deliver
        // its callbacks, and the calling thread may not have one.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // Retry the connection after 16 seconds.
                CountDownTimer retryTimer = new CountDownTimer(16000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (stopped) return;
                        // the network work runs off the main thread
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    connect();
                                } catch (Exception e) {
                                    resetConnection();
                                }
                            }
                        }).start();
                    }
                };
                retryTimer.start();
            }
        };
        mainHandler.post(myRunnable);


    }

    @Override
    public void connected(XMPPConnection connection) {
        Madhurupayai_RoosterConnectionService.connectionState = ConnectionState.CONNECTED;
        // "admin" is what getUsername returns while no account has been stored, so a device
        // account is created only on that first connection.
        if (this.getUsername().trim().equalsIgnoreCase("admin")) {
            createAccountIfNeeded();
        }
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {


        // Checked again after login; once createAccountIfNeeded has saved the ANDROID_ID, this
        // condition is false.
        if (this.getUsername().trim().equalsIgnoreCase("admin")) {
            createAccountIfNeeded();
        }
        Madhurupayai_RoosterConnectionService.connectionState = ConnectionState.AUTHENTICATED;

        broadcastAuthenticated();
    }

    @Override
    public void connectionClosed() {
        Madhurupayai_RoosterConnectionService.connectionState = ConnectionState.DISCONNECTED;
    }

    @Override
    public void connectionClosedOnError(Exception error) {
        Madhurupayai_RoosterConnectionService.connectionState = ConnectionState.DISCONNECTED;
        // An error close schedules the 16 s retry; a normal close (connectionClosed) does not.
        resetConnection();
    }

    @Override
    public void reconnectingIn(int seconds) {
        Madhurupayai_RoosterConnectionService.connectionState = ConnectionState.CONNECTING;
    }

    @Override
    public void reconnectionSuccessful() {
        Madhurupayai_RoosterConnectionService.connectionState = ConnectionState.CONNECTED;
        try {
            // After an automatic reconnect, login is attempted only while the connection is still
            // up; any error is ignored.
            if (connection.isConnected())
                connection.login();
        } catch (Exception e) {
        }
    }

    @Override
    public void reconnectionFailed(Exception error) {
        Madhurupayai_RoosterConnectionService.connectionState = ConnectionState.DISCONNECTED;

        try {
            // Starts over with a new connection; if this throws, nothing is retried from here.
            connect();
        } catch (Exception e) {
        }
    }

    private void broadcastAuthenticated() {
        final Intent intent = new Intent("com.cricketfastlive.uiauthenticated" );
        // setPackage limits delivery to this app's own receivers.
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    private void saveCredentials(String username, String password) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putString("username", username);
        editor.putString("password", password);
        // commit writes synchronously, so the values are present before the following connect
        // reads them.
        editor.commit();
    }

    private String getUsername() {
        SharedPreferences prefs = appContext.getSharedPreferences(
                "userinfo",
                Context.MODE_PRIVATE
        );
        // Returns "admin" until saveCredentials has run.
        String username = prefs.getString("username", "admin");
        return username;
    }

    private String getPassword() {
        SharedPreferences prefs = appContext.getSharedPreferences(
                "userinfo",
                Context.MODE_PRIVATE
        );
        String password = prefs.getString("password", AppConfig.xmppPassword);
        return password;
    }

    private void saveMessage(String m) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("messages", Context.MODE_PRIVATE).edit();
        // Only the latest body is kept: each message overwrites the "msg" key.
        editor.putString("msg", m);
        editor.commit();
    }

    @Override
    public void pingFailed() {

    }
}
