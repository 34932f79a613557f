/*
 * Middle layer for team A: the outer TeamA key maps here, and a second key named TeamA holds the
 * TeamADetails.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamAWrapper {

    @Expose
    @SerializedName("TeamA")
    private TeamADetails teamA;

    public TeamADetails getTeamA() {
        return teamA;
    }
}
