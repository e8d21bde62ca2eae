/*
 * Keeps a private, unannotated list of M holders; @Root sets no name, so Simple derives one from
 * the class.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.Root;

@Root
public class MWrapper {
    private List<M> Regions;

    public List<M> getRegions() {
        return Regions;
    }

    public void setRegions(List<M> regions) {
        Regions = regions;
    }
}
