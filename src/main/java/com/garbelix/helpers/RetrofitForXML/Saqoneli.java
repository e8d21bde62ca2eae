package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One m entry of a product search result. When nothing matches, the only entry carries the
 * no-data marker text in no.
 */
@Root(name = "m")
public class Saqoneli implements Serializable {

    @Element(name = "no", required = false)
    String no;

    @Element(name = "prod_code", required = false)
    String prod_code;

    @Element(name = "name", required = false)
    String name;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getProd_code() {
        return prod_code;
    }

    public void setProd_code(String prod_code) {
        this.prod_code = prod_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
