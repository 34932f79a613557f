/*
 * Shares one lazily created Volley queue and offers three GETs. The three differ only in which
 * AppConfig URL they read at call time. Each request carries the caller's tag, and a success
 * returns that tag to the listener. A failure replaces it with a fixed tag, so a listener tells
 * the two outcomes apart by tag and casts the Object itself.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mivorix.liveline2019.Madhurupayai_crickliveline.AppConfig;

/**
 * One Volley queue for the live-score screens. Each call GETs one feed of AppConfig and answers the
 * listener with the body and the call's tag.
 */
public class RequestQueueHelper {

    private static RequestQueueHelper instance;
    private final RequestQueue queue;

    private RequestQueueHelper(Context context) {
        // Built on the application context, so the queue does not hold on to whichever activity
        // first asked for it.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized stops two first calls on different threads from each building a queue.
     */
    public static synchronized RequestQueueHelper getInstance(Context context) {
        if (instance == null) instance = new RequestQueueHelper(context);
        return instance;
    }

    // the live score feed
    public void request(String tag, ResponseListener listener) {
        get(AppConfig.serverUrl, tag, listener);
    }

    // the playing XI of both teams
    public void requestPlain(String tag, ResponseListener listener) {
        get(AppConfig.playingElevenUrl, tag, listener);
    }

    public void getUpcomingMatches(String tag, ResponseListener listener) {
        get(AppConfig.upcomingMatchesUrl, tag, listener);
    }

    /**
     * The URL is passed in when the request is built, so only later requests see an AppConfig
     * change.
     */
    private void get(String url, final String tag, final ResponseListener listener) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onResponse(response, tag);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onResponse(error, "volley_error");
                    }
                });
        request.setTag(tag);
        queue.add(request);
    }
}
