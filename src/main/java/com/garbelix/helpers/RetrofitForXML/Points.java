package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "m")
public class Points implements Serializable {
    /**
     * Optional: an absent qula leaves the field null.
     */
    @Element(name = "qula", required = false)
    String qula;

    public String getQula() {
        return qula;
    }

    /**
     * The points as a number; 0 for a reply without one (no qula, empty or other text).
     */
    public double getQulaValue() {
        try {
            return Double.parseDouble(qula);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    public void setQula(String qula) {
        this.qula = qula;
    }
}
