/*
 * Simple XML model of one element named m with optional pac and bar children; a missing child
 * leaves its field null instead of failing the parse, and the class implements Serializable.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "m")
public class ZgarbiEleqtr implements Serializable{

    @Element(name = "pac", required = false)
    String pac;

    @Element(name = "bar", required = false)
    String bar;

    public String getPac() {
        return pac;
    }

    public void setPac(String pac) {
        this.pac = pac;
    }

    public String getBar() {
        return bar;
    }

    public void setBar(String bar) {
        this.bar = bar;
    }
}
