/*
 * Single-item holder for an istoria root, carrying one ChemiQulebisIstoria where
 * ChemiQulebisIstoriaResponse carries a list; the public field bears no mapping annotation.
 */
package com.garbelix.helpers.RetrofitForXML;

import org.simpleframework.xml.Root;

@Root(name = "istoria")
public class MChemiQulebisIstoria {

    @SuppressWarnings({"WeakerAccess", "unused"})
    public ChemiQulebisIstoria chemiQulebisIstoriaData;

    public ChemiQulebisIstoria getChemiQulebisIstoriaData() {
        return chemiQulebisIstoriaData;
    }

    public void setChemiQulebisIstoriaData(ChemiQulebisIstoria chemiQulebisIstoriaData) {
        this.chemiQulebisIstoriaData = chemiQulebisIstoriaData;
    }
}
