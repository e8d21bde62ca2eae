/*
 * Binds a nastebi root element to a list of AftiaqebisNashtebi; because the list is inline, each
 * item sits directly under the root with no wrapping list element.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "nastebi")
public class AftiaqebisNashtebiResponse {

    @ElementList(inline = true)
    List<AftiaqebisNashtebi> aftiaqebisNashtebiList;

    public List<AftiaqebisNashtebi> getAftiaqebisNashtebiList() {
        return aftiaqebisNashtebiList;
    }

    public void setAftiaqebisNashtebiList(List<AftiaqebisNashtebi> aftiaqebisNashtebiList) {
        this.aftiaqebisNashtebiList = aftiaqebisNashtebiList;
    }
}
