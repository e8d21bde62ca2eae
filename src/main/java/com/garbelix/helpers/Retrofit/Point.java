/*
 * Maps one JSON entry with "DateTime", "Branch" and "Points", all kept as Strings. This class
 * parses no dates or numbers, so callers must convert the values themselves.
 */
package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

public class Point {

    @SerializedName("DateTime")
    private String dateTime;
    @SerializedName("Branch")
    private String branch;
    /**
     * A String here, unlike the double CardPoints in CardValue, so numeric use needs parsing, and
     * non-numeric text would throw.
     */
    @SerializedName("Points")
    private String points;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

}
