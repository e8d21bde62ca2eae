/*
 * Serializable bean for one m element with four optional text children, no, tar, kont_ob and qula,
 * each kept as a String exactly as read.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "m")
public class ChemiQulebisIstoria implements Serializable {
    /**
     * Every element here is required = false, so an m without a given child still parses and that
     * field stays null; callers must handle null before using any value.
     */
    @Element(name = "no", required = false)
    String no;

    @Element(name = "tar", required = false)
    String tar;

    @Element(name = "kont_ob", required = false)
    String kont_ob;

    @Element(name = "qula", required = false)
    String qula;


    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTar() {
        return tar;
    }

    public void setTar(String tar) {
        this.tar = tar;
    }

    public String getKont_ob() {
        return kont_ob;
    }

    public void setKont_ob(String kont_ob) {
        this.kont_ob = kont_ob;
    }

    public String getQula() {
        return qula;
    }

    public void setQula(String qula) {
        this.qula = qula;
    }
}
