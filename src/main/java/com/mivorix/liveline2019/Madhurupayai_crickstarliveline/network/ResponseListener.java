/*
 * One callback carries both outcomes, so implementers switch on the tag and cast the Object
 * themselves.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.network;

/**
 * Receives the answer of a request made through RequestQueueHelper: the body with the request's
 * tag, or the error with the tag "volley_error".
 */
public interface ResponseListener {
    void onResponse(Object response, String tag);
}
