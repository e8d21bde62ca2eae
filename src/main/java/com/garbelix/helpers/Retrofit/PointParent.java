package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "Points" array of a response.
 */
public class PointParent {
    @SerializedName("Points")
    private List<Point> points;

    public List<Point> getPoints() {
        return points;
    }
}
