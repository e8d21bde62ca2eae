/*
 * Binds an istoria root element to a list of ChemiQulebisIstoria entries taken inline from its
 * direct children, so callers get one list for the whole reply.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "istoria")
public class ChemiQulebisIstoriaResponse {

    @ElementList(inline = true)
    List<ChemiQulebisIstoria> chemiQulebisIstoriaList;

    public List<ChemiQulebisIstoria> getChemiQulebisIstoriaList() {
        return chemiQulebisIstoriaList;
    }

    public void setChemiQulebisIstoriaList(List<ChemiQulebisIstoria> chemiQulebisIstoriaList) {
        this.chemiQulebisIstoriaList = chemiQulebisIstoriaList;
    }
}
