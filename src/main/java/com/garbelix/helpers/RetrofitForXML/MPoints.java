/*
 * Holds one Points record for a qulebi root, reached through the public field or through getPoints
 * and setPoints.
 */
package com.garbelix.helpers.RetrofitForXML;

import org.simpleframework.xml.Root;

@Root(name = "qulebi")
public class MPoints {
    @SuppressWarnings({"WeakerAccess", "unused"})
    public Points points;

    public Points getPoints() {
        return points;
    }

    public void setPoints(Points points) {
        this.points = points;
    }
}
