/*
 * Simple XML model for a root element bar whose inline children each map to one ZgarbiEleqtr; the
 * root shares the name bar with the child field inside ZgarbiEleqtr.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "bar")
public class ZgarbiEleqtrResponse {

    @ElementList(inline = true)
    List<ZgarbiEleqtr> zgarbiEleqtrList;

    public List<ZgarbiEleqtr> getZgarbiEleqtrList() {
        return zgarbiEleqtrList;
    }

    public void setZgarbiEleqtrList(List<ZgarbiEleqtr> zgarbiEleqtrList) {
        this.zgarbiEleqtrList = zgarbiEleqtrList;
    }
}
