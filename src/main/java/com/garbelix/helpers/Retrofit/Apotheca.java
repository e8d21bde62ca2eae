/*
 * Holds one Apotheca entry read from JSON. Each @SerializedName field binds a capitalized JSON
 * key, and Gson fills the fields by reflection through the implicit no-argument constructor.
 * ApothecaParent carries a list of these entries. distanceFromCurrentLocation has no annotation,
 * so Gson matches it only by its own field name. Otherwise it stays 0.0 until its setter is
 * called.
 */
package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Apotheca {

    @SerializedName("Id")
    int id;

    @SerializedName("Name")
    String name;

    @SerializedName("Address")
    String address;

    /**
     * Kept as one raw String; this class does no parsing, so a reader must split and convert it.
     */
    @SerializedName("Coord")
    String coord;

    /**
     * This and the other int fields read 0 when their key is missing, the same as a real zero.
     */
    @SerializedName("Saw")
    int saw;

    /**
     * Gson turns the JSON value into a Date using its configured date format. A value in an
     * unexpected format makes deserialization fail.
     */
    @SerializedName("Dr")
    Date dr;

    @SerializedName("Dal")
    int dal;

    @SerializedName("Region")
    String region;

    @SerializedName("DalReg")
    int dalreg;

    @SerializedName("DalUb")
    int dalub;

    @SerializedName("District")
    String district;

    @SerializedName("WorkRange")
    String workRange;

    @SerializedName("TelNum")
    String telNum;



    /**
     * Distance values are set only through setDistanceFromCurrentLocation, since the usual JSON
     * reply has no matching key.
     */
    double distanceFromCurrentLocation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getSaw() {
        return saw;
    }

    public void setSaw(int saw) {
        this.saw = saw;
    }

    public Date getDr() {
        return dr;
    }

    public void setDr(Date dr) {
        this.dr = dr;
    }

    public int getDal() {
        return dal;
    }

    public void setDal(int dal) {
        this.dal = dal;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getDalreg() {
        return dalreg;
    }

    public void setDalreg(int dalreg) {
        this.dalreg = dalreg;
    }

    public int getDalub() {
        return dalub;
    }

    public void setDalub(int dalub) {
        this.dalub = dalub;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getDistanceFromCurrentLocation() {
        return distanceFromCurrentLocation;
    }

    public void setDistanceFromCurrentLocation(double distanceFromCurrentLocation) {
        this.distanceFromCurrentLocation = distanceFromCurrentLocation;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getWorkRange() {
        return workRange;
    }

    public void setWorkRange(String workRange) {
        this.workRange = workRange;
    }
}
