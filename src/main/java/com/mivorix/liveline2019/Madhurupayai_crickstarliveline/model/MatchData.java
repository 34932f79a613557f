/*
 * Holds the thirteen string fields Gson reads from the "jsondata" object that MatchPayload wraps.
 * Three JSON keys differ from their Java names: Last6Balls, totalballs and appversion. The
 * @SerializedName values, not the field names, must therefore track the feed, and Gson matches
 * keys case-sensitively. Counts such as overs, wickets and total balls arrive as strings. No field
 * has a setter, so a missing key reads back as null.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchData {

    @Expose
    @SerializedName("Last6Balls")
    private String last6Balls;
    @Expose
    @SerializedName("batsman")
    private String batsman;
    @Expose
    @SerializedName("bowler")
    private String bowler;
    @Expose
    @SerializedName("oversA")
    private String oversA;
    @Expose
    @SerializedName("oversB")
    private String oversB;
    @Expose
    @SerializedName("score")
    private String score;
    @Expose
    @SerializedName("teamA")
    private String teamA;
    @Expose
    @SerializedName("teamB")
    private String teamB;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("totalballs")
    private String totalBalls;
    @Expose
    @SerializedName("wicketA")
    private String wicketA;
    @Expose
    @SerializedName("wicketB")
    private String wicketB;
    /**
     * The feed key is all lower-case "appversion"; a key spelled appVersion would not bind here.
     */
    @Expose
    @SerializedName("appversion")
    private String appVersion;

    public String getLast6Balls() {
        return last6Balls;
    }

    public String getBatsman() {
        return batsman;
    }

    public String getBowler() {
        return bowler;
    }

    public String getOversA() {
        return oversA;
    }

    public String getOversB() {
        return oversB;
    }

    public String getScore() {
        return score;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalBalls() {
        return totalBalls;
    }

    public String getWicketA() {
        return wicketA;
    }

    public String getWicketB() {
        return wicketB;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
