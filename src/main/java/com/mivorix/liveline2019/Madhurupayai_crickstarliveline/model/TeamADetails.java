/*
 * Innermost record under TeamAWrapper, holding the team Name and Players as strings; a JSON array
 * under Players would fail to parse into this string field.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamADetails {

    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Players")
    private String players;

    public String getName() {
        return name;
    }

    public String getPlayers() {
        return players;
    }
}
