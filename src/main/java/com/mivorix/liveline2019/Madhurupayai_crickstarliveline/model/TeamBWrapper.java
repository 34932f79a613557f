/*
 * Middle layer for team B: the outer TeamB key maps here, and a second key named TeamB holds the
 * TeamBDetails.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamBWrapper {

    @Expose
    @SerializedName("TeamB")
    private TeamBDetails teamB;

    public TeamBDetails getTeamB() {
        return teamB;
    }
}
