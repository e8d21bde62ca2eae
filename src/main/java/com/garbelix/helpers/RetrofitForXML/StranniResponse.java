package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply of jipisi_aftiaqebi: a Regions root holding one m element per pharmacy.
 */
@Root(name = "Regions")
public class StranniResponse {

    /**
     * Inline: the m elements sit directly under the root. The list is an ArrayList, so callers can
     * put it into an intent as a Serializable.
     */
    @ElementList(inline = true)
    List<Region> regions;

    public List<Region> getRegions() {
        return regions;
    }
}
