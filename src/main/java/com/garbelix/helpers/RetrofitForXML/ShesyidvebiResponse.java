/*
 * Binds a shesyidvebi root to a list of Shesyidvebi read inline, so each direct m child becomes
 * one entry.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "shesyidvebi")
public class ShesyidvebiResponse {

    @ElementList(inline = true)
    List<Shesyidvebi> shesyidvebiList;

    /**
     * Package-private, so code outside this package cannot create one with new; Simple XML can
     * still build it reflectively.
     */
    ShesyidvebiResponse() {
    }

    public List<Shesyidvebi> getShesyidvebiList() {
        return shesyidvebiList;
    }

    public void setShesyidvebiList(List<Shesyidvebi> shesyidvebiList) {
        this.shesyidvebiList = shesyidvebiList;
    }
}
