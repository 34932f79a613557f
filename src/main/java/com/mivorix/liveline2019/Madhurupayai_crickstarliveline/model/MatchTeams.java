/*
 * Binds the keys TeamA and TeamB to wrappers that each hold an inner key of the same name, so the
 * JSON nests as TeamA.TeamA.Name.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchTeams {

    @Expose
    @SerializedName("TeamA")
    private TeamAWrapper teamA;
    @Expose
    @SerializedName("TeamB")
    private TeamBWrapper teamB;

    public TeamAWrapper getTeamA() {
        return teamA;
    }

    public TeamBWrapper getTeamB() {
        return teamB;
    }
}
