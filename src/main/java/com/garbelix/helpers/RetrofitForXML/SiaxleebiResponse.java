/*
 * Simple XML model for a document whose root element is siaxleebi; each direct child element
 * becomes one Siaxleebi, collected in document order into a single list.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "siaxleebi")
public class SiaxleebiResponse {

    @ElementList(inline = true)
    List<Siaxleebi> siaxleebiList;

    public List<Siaxleebi> getSiaxleebiList() {
        return siaxleebiList;
    }

    public void setSiaxleebiList(List<Siaxleebi> siaxleebiList) {
        this.siaxleebiList = siaxleebiList;
    }
}
