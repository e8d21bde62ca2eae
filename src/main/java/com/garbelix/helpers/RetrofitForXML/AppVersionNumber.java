package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One m entry of a versia document: the newest version code (as text) and its version name.
 */
@Root(name = "m")
public class AppVersionNumber implements Serializable {

    @Element(name = "version", required = false)
    String version;

    @Element(name = "new_version_name", required = false)
    String new_version_name;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNew_version_name() {
        return new_version_name;
    }

    public void setNew_version_name(String new_version_name) {
        this.new_version_name = new_version_name;
    }
}
