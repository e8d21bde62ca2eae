/*
 * Serializable bean for one m element describing a location record. Nine optional text children
 * are copied into String fields, and an absent child leaves its field null. The field
 * distanceFromCurrentLocation is filled by callers, not by the XML reader.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "m")
public class Clinics  implements Serializable {

    @Element(name = "region", required = false)
    String region;

    @Element(name = "district", required = false)
    String district;

    @Element(name = "name", required = false)
    String name;

    @Element(name = "address", required = false)
    String address;

    /**
     * coord stays raw text; nothing here parses or splits it, so any code that uses it as a
     * position must do its own parsing and handle null.
     */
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
     * Not annotated, so the XML reader never sets it; it is 0.0 until
     * setDistanceFromCurrentLocation is called, and as a non-transient field it is kept by Java
     * serialization.
     */
    double distanceFromCurrentLocation;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    public double getDistanceFromCurrentLocation() {
        return distanceFromCurrentLocation;
    }

    /**
     * Stores whatever value the caller computed; there is no range check, so negative or NaN
     * values are kept as given.
     */
    public void setDistanceFromCurrentLocation(double distanceFromCurrentLocation) {
        this.distanceFromCurrentLocation = distanceFromCurrentLocation;
    }

}
