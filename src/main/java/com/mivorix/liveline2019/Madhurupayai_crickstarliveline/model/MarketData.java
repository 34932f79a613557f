/*
 * Holds the nine string values Gson reads from a "jsonruns" object, the type RunsEnvelope declares
 * for that key. Each field is bound by @SerializedName to a key of the same spelling. There are no
 * setters, so only deserialization fills the fields, and any key missing from the JSON leaves its
 * getter returning null. Rates and session values stay as text, so any numeric parsing is up to
 * the caller.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarketData {

    @Expose
    @SerializedName("runxa")
    private String runxa;
    @Expose
    @SerializedName("runxb")
    private String runxb;
    @Expose
    @SerializedName("fav")
    private String fav;
    @Expose
    @SerializedName("rateA")
    private String rateA;
    @Expose
    @SerializedName("rateB")
    private String rateB;
    @Expose
    @SerializedName("sessionA")
    private String sessionA;
    @Expose
    @SerializedName("sessionB")
    private String sessionB;
    @Expose
    @SerializedName("sessionOver")
    private String sessionOver;
    @Expose
    @SerializedName("summary")
    private String summary;

    public String getRunxa() {
        return runxa;
    }

    public String getRunxb() {
        return runxb;
    }

    public String getFav() {
        return fav;
    }

    public String getRateA() {
        return rateA;
    }

    public String getRateB() {
        return rateB;
    }

    public String getSessionA() {
        return sessionA;
    }

    public String getSessionB() {
        return sessionB;
    }

    public String getSessionOver() {
        return sessionOver;
    }

    public String getSummary() {
        return summary;
    }

}
