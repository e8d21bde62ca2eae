/*
 * Serializable bean for one m element with seven optional text children, no, tar, med, mwar, aft,
 * kod and raod, each copied into a String as read.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "m")
public class Shesyidvebi implements Serializable {
    /**
     * All seven elements are required = false, so a partial m still parses; missing children give
     * null rather than an error, and the accessors return them unchanged.
     */
    @Element(name = "no", required = false)
    String no;

    @Element(name = "tar", required = false)
    String tar;

    @Element(name = "med", required = false)
    String med;

    @Element(name = "mwar", required = false)
    String mwar;

    @Element(name = "aft", required = false)
    String aft;

    @Element(name = "kod", required = false)
    String kod;

    /**
     * raod is text, not a number; any counting or summing over it needs parsing by the caller,
     * with null handled first.
     */
    @Element(name = "raod", required = false)
    String raod;

    public String getTar() {
        return tar;
    }

    public void setTar(String tar) {
        this.tar = tar;
    }

    public String getMed() {
        return med;
    }

    public void setMed(String med) {
        this.med = med;
    }

    public String getMwar() {
        return mwar;
    }

    public void setMwar(String mwar) {
        this.mwar = mwar;
    }

    public String getAft() {
        return aft;
    }

    public void setAft(String aft) {
        this.aft = aft;
    }

    public String getKod() {
        return kod;
    }

    public void setKod(String kod) {
        this.kod = kod;
    }

    public String getRaod() {
        return raod;
    }

    public void setRaod(String raod) {
        this.raod = raod;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
