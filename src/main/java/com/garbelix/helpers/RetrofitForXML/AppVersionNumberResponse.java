/*
 * Binds a versia root element to a list of AppVersionNumber items that are read inline, as direct
 * children of the root with no wrapping list element.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "versia")
public class AppVersionNumberResponse {
    @ElementList(inline = true)
    List<AppVersionNumber> appVersionNumbers;

    public List<AppVersionNumber> getAppVersionNumbers() {
        return appVersionNumbers;
    }

    public void setAppVersionNumbers(List<AppVersionNumber> appVersionNumbers) {
        this.appVersionNumbers = appVersionNumbers;
    }
}
