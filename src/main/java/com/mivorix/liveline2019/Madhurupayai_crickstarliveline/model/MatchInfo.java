/*
 * Describes one match for list screens. Gson fills title, matchTime, venue and result from the
 * capitalised keys Title, Matchtime, Venue and Result, as when UpcomingMatchesFragment parses an
 * array of these. The remaining fields are set through setters. A Gson built with new Gson() also
 * binds fields without @Expose under their Java names, so a feed key such as teamA or overs would
 * fill those fields too.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchInfo {

    @Expose
    @SerializedName("Title")
    private String title;
    /**
     * The key "Matchtime" has a lower-case t, unlike the field name matchTime.
     */
    @Expose
    @SerializedName("Matchtime")
    private String matchTime;
    @Expose
    @SerializedName("Venue")
    private String venue;
    /**
     * The key is capitalised "Result"; an absent key leaves getResult returning null.
     */
    @Expose
    @SerializedName("Result")
    private String result;

    // Filled by the season screen from its own feed, not by Gson.
    private String key;
    private String shortName;
    private String format;
    private String overs;
    private String runsStr;
    private String startDate;
    private String name;
    private String relatedName;
    private String bowlingTeam;
    private String battingTeam;
    private String teamA;
    private String teamB;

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

    public String getKey() {
        return key;
    }

    public String getFormat() {
        return format;
    }

    public String getOvers() {
        return overs;
    }

    public String getRunsStr() {
        return runsStr;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getName() {
        return name;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Writes the same field Gson fills from Title, so getTitle returns whichever source wrote
     * last; setVenue works the same way for Venue.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public void setRunsStr(String runsStr) {
        this.runsStr = runsStr;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelatedName(String relatedName) {
        this.relatedName = relatedName;
    }

    public void setBowlingTeam(String bowlingTeam) {
        this.bowlingTeam = bowlingTeam;
    }

    public void setBattingTeam(String battingTeam) {
        this.battingTeam = battingTeam;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }
}
