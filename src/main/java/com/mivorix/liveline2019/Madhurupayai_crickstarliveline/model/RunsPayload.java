/*
 * Reads "jsonruns" and "jsondata" as untyped Objects; Gson turns JSON objects into maps, arrays
 * into lists and numbers into doubles, so callers must check the runtime type.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RunsPayload {

    @Expose
    @SerializedName("jsonruns")
    private Object jsonRuns;
    @Expose
    @SerializedName("jsondata")
    private Object jsonData;

    public Object getJsonRuns() {
        return jsonRuns;
    }

    public Object getJsonData() {
        return jsonData;
    }
}
