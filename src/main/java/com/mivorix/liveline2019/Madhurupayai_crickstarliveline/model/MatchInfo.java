package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the array parsed in UpcomingMatchesFragment. Keys are capitalised ("Title",
 * "Matchtime"), and the match time is kept as the raw string.
 */
public class MatchInfo {

    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Matchtime")
    private String matchTime;
    @Expose
    @SerializedName("Venue")
    private String venue;
    @Expose
    @SerializedName("Result")
    private String result;

    public String getTitle() {
        return title;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getVenue() {
        return venue;
    }

    public String getResult() {
        return result;
    }
}
