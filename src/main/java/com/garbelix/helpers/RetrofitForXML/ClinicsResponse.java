package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply of jipisi_eqspres_klinikebi: a Clinics root holding one m element per express clinic.
 */
@Root(name = "Clinics")
public class ClinicsResponse {

    /**
     * Inline: the m elements sit directly under the root.
     */
    @ElementList(inline = true)
    List<Clinics> clinics;

    public List<Clinics> getClinics() {
        return clinics;
    }
}
