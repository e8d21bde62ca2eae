/*
 * Serializable bean for one m element with ten optional text children, the nine that Clinics has
 * plus exp_kl, and a distanceFromCurrentLocation field that callers fill in. Each absent child
 * leaves its String null, and all values stay unparsed text.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "m")
public class Region implements Serializable {

    @Element(name = "region", required = false)
    String region;

    @Element(name = "district", required = false)
    String district;

    @Element(name = "name", required = false)
    String name;

    @Element(name = "address", required = false)
    String address;

    @Element(name = "coord", required = false)
    String coord;

    @Element(name = "tel_num", required = false)
    String tel_num;

    @Element(name = "work_range", required = false)
    String work_range;

    @Element(name = "saw", required = false)
    String saw;

    @Element(name = "dr", required = false)
    String dr;

    /**
     * exp_kl is the one element Clinics lacks; like the rest it is optional, so an m without it
     * still parses and getExp_kl returns null.
     */
    @Element(name = "exp_kl", required = false)
    String exp_kl;

    /**
     * Not bound to XML, so it starts at 0.0 and changes only through
     * setDistanceFromCurrentLocation; a value of 0.0 therefore cannot tell an unset distance from
     * a zero one.
     */
    double distanceFromCurrentLocation;

    public String getExp_kl() {
        return exp_kl;
    }

    public void setExp_kl(String exp_kl) {
        this.exp_kl = exp_kl;
    }

    public double getDistanceFromCurrentLocation() {
        return distanceFromCurrentLocation;
    }

    /**
     * There is no check on the value: negative, NaN or infinite distances are stored as passed, so
     * any sorting by this field sees them unchanged.
     */
    public void setDistanceFromCurrentLocation(double distanceFromCurrentLocation) {
        this.distanceFromCurrentLocation = distanceFromCurrentLocation;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoord() {
        return coord;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    public String getTel_num() {
        return tel_num;
    }

    public void setTel_num(String tel_num) {
        this.tel_num = tel_num;
    }

    public String getWork_range() {
        return work_range;
    }

    public void setWork_range(String work_range) {
        this.work_range = work_range;
    }

    public String getSaw() {
        return saw;
    }

    public void setSaw(String saw) {
        this.saw = saw;
    }

    public String getDr() {
        return dr;
    }

    public void setDr(String dr) {
        this.dr = dr;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

}
