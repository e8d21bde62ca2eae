/*
 * Serializable bean for one m element with five optional text children, no, sat, sinaarsi, sur and
 * id, each kept as a String as read.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "m")
public class Siaxleebi implements Serializable {
    @Element(name = "no", required = false)
    String no;

    @Element(name = "sat", required = false)
    String sat;

    @Element(name = "sinaarsi", required = false)
    String sinaarsi;

    @Element(name = "sur", required = false)
    String sur;

    /**
     * id is text too; nothing here checks that it is present, numeric or unique, so an m without
     * it yields null from getId.
     */
    @Element(name = "id", required = false)
    String id;

    public String getSat() {
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }

    public String getSinaarsi() {
        return sinaarsi;
    }

    public void setSinaarsi(String sinaarsi) {
        this.sinaarsi = sinaarsi;
    }

    public String getSur() {
        return sur;
    }

    public void setSur(String sur) {
        this.sur = sur;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
