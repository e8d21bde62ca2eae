/*
 * Holds one Clinics record under a Clinics root; the public field is unannotated and is also
 * exposed through getClinics and setClinics.
 */
package com.garbelix.helpers.RetrofitForXML;

import org.simpleframework.xml.Root;

@Root(name = "Clinics")
public class MClinics {
    @SuppressWarnings({"WeakerAccess", "unused"})
    public Clinics clinics;

    public Clinics getClinics() {
        return clinics;
    }

    public void setClinics(Clinics clinics) {
        this.clinics = clinics;
    }
}
