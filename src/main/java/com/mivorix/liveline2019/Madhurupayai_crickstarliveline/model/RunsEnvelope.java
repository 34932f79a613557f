/*
 * Typed Gson wrapper that maps "jsonruns" to MarketData; RunsPayload reads the same key as an
 * untyped Object instead.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RunsEnvelope {

    @Expose
    @SerializedName("jsonruns")
    private MarketData jsonRuns;

    public MarketData getJsonRuns() {
        return jsonRuns;
    }
}
