package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "qulebi")
public class PointsResponse {

    /**
     * Inline list: each m directly under qulebi becomes one Points.
     */
    @ElementList(inline = true)
    List<Points> pointsList;

    public List<Points> getPointsList() {
        return pointsList;
    }
}
