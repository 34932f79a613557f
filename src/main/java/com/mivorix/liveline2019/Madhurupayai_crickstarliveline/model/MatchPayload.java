/*
 * Gson wrapper whose single "jsondata" key holds a MatchData; if the key is missing, getJsonData
 * returns null.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchPayload {

    @Expose
    @SerializedName("jsondata")
    private MatchData jsonData;

    public MatchData getJsonData() {
        return jsonData;
    }
}
