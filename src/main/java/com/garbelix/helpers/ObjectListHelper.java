/*
 * Describes one place with its address, location, clinic and GPC work hours, and phone and email
 * contacts, and can cross a Parcel. Three constructors build it. The short one stores list fields
 * as given, the long one parses yes-flags and coordinate strings, and the empty one leaves every
 * field for setters. writeToParcel and readFromParcel handle the same fields in the same order, so
 * a change to one must go into both. getLength turns the stored coordinates into a distance from
 * the user's position.
 */
package com.garbelix.helpers;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ObjectListHelper implements Parcelable {

	private String id;
	private String codeId;
	private String address;
	private String city;
	private String district;
	private boolean isCityPharma;
	private boolean isClinic;
	private String name;
	private String workHoursClinicMonFri;
	private String workHoursClinicSat;
	private String workHoursClinicSun;
	private String workHoursGPCMonFri;
	private String workHoursGPCSat;
	private String workHoursGPCSun;
	/**
	 * The long constructor parses this from text and sets 0 when the text is empty. getLength
	 * reads it together with longitude.
	 */
	private double latitude;
	private double longitude;
	private String homeNumber;
	private String mobileNumber;
	private String info;
	private String email;
    private String emailClinic;
	private String homeNumberClinic;
	private String mobileNumberClinic;
	private String exp_kl;
	/**
	 * Kept as the raw text given to the short constructor or setCoord. This class never parses it
	 * into latitude and longitude.
	 */
	private String coord;
	/** A coord the lists read: two numbers split by a comma, as "41.7,44.8". */
	public static final String COORD_FORMAT = "\\s*-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?\\s*";
	private String tel_num;
	private String work_range;
	private String saw;
	private String dr;

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	private String region;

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

	public String getExp_kl() {
		return exp_kl;
	}

	public void setExp_kl(String exp_kl) {
		this.exp_kl = exp_kl;
	}

	/**
	 * Fills only the listed fields. id, city, the flags and the contact fields stay null or false,
	 * and latitude and longitude stay 0 even when coord holds text.
	 */
	public ObjectListHelper(String region, String district, String name,
							String address, String coord, String tel_num, String work_range,
							String saw, String dr, String exp_kl) {

		this.name = name;
		this.district = district;
		this.region = region;
		this.address = address;
		this.coord = coord;
		this.tel_num = tel_num;
		this.work_range = work_range;
		this.saw = saw;
		this.dr = dr;
		this.exp_kl = exp_kl;

	}
	
	/**
	 * Flags arrive as strings and coordinates as text. The two flag strings must not be null,
	 * because matches is called on them.
	 */
	public ObjectListHelper(String id, String codeId, String address, String city, String district, 
			String isCityPharma, String isClinic, String name, String workHoursClinicMonFri, 
			String workHoursClinicSat, String workHoursClinicSun, String workHoursGPCMonFri, 
			String workHoursGPCSat, String workHoursGPCSun, String latCoordinat, String longCoordinat, 
			String info, String homeNumber, String mobileNumber, String mail, String clinicEmail,
			String clinicHomeTel, String clinicMob)
	{
		this.id = id;
		this.codeId = codeId;
		this.address = address;
		this.city = city;
		this.district = district;
		
		// matches treats the yes value as a regular expression and needs the whole string to fit
		// it, so extra spaces or other text give false.
		this.isCityPharma = isCityPharma.matches(StaticValues.getYesValue());
		this.isClinic = isClinic.matches(StaticValues.getYesValue());
		
		this.name = name;
		this.workHoursClinicMonFri = workHoursClinicMonFri;
		this.workHoursClinicSat = workHoursClinicSat;
		this.workHoursClinicSun = workHoursClinicSun;
		this.workHoursGPCMonFri = workHoursGPCMonFri;
		this.workHoursGPCSat = workHoursGPCSat;
		this.workHoursGPCSun = workHoursGPCSun;
		// Null or empty text gives 0. Any other text must parse as a number, or Double.valueOf
		// throws NumberFormatException. Example: "41.7" gives 41.7.
		this.latitude = TextUtils.isEmpty(latCoordinat) ? 0 : Double.valueOf(latCoordinat);
		this.longitude = TextUtils.isEmpty(longCoordinat)? 0 : Double.valueOf(longCoordinat);
		this.homeNumber = homeNumber;
		this.mobileNumber = mobileNumber;
		this.info = info;
		this.email = mail;
		this.emailClinic = clinicEmail;
		this.homeNumberClinic = clinicHomeTel;
		this.mobileNumberClinic = clinicMob;
	}

    /**
     * Leaves every field at its default, to be filled through setters.
     */
    public ObjectListHelper() {

    }

	public String getEmail() {
		return email;
	}

	public String getHomeNumberClinic() {
		return homeNumberClinic;
	}

	public String getMobileNumberClinic() {
		return mobileNumberClinic;
	}

	public String getEmailClinic() {
		return emailClinic;
	}

	public String getId()
	{
		return id;
	}
	public String getInfo() {
		return info;
	}
	public String getCode()
	{
		return codeId;
	}
	
	/**
	 * Returns 0 when no coordinate text was given.
	 */
	public double getLatCoordinat()
	{
		return latitude;
	}
	public double getLongCoordinat()
	{
		return longitude;
	}
	public String getHomeNumber() 
	{
		return homeNumber;
	}
	public String getMobileNumber() 
	{
		return mobileNumber;
	}
	public String getAddress()
	{
		return address;
	}
	
	public String getCity()
	{
		return city;
	}
	
	public String getDistrict()
	{
		return district;
	}
	
	public boolean getIsCityPharma()
	{
		return isCityPharma;
	}
	
	public boolean getIsClinic()
	{
		return isClinic;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getWorkHoursClinicMonFri()
	{
		return workHoursClinicMonFri;
	}
	
	public String getWorkHoursClinicSat()
	{
		return workHoursClinicSat;
	}
	
	public String getWorkHoursClinicSun()
	{
		return workHoursClinicSun;
	}
	
	public String getWorkHoursGPCMonFri()
	{
		return workHoursGPCMonFri;
	}
	
	public String getWorkHoursGPCSat()
	{
		return workHoursGPCSat;
	}
	
	public String getWorkHoursGPCSun()
	{
		return workHoursGPCSun;
	}
	
	/**
	 * Writes the same isClinic field as setClinic, so getIsClinic reports it.
	 */
	public void setIsExpress(boolean isExpr)
	{
		this.isClinic = isExpr;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public void setCodeId(String codeid)
	{
		this.codeId = codeid;
	}
	public void setAddress(String address)
	{
		this.address = address;
	}
	
	public void setCity(String city)
	{
		this.city = city;
	}
	
	public void setDistrict(String district)
	{
		this.district = district;
	}
	
	public void setCityPharma(boolean isCityP)
	{
		this.isCityPharma = isCityP;
	}
	
	public void setClinic(boolean isClinic)
	{
		this.isClinic = isClinic;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setWorkHoursClinicMonFri(String wHMonFri)
	{
		this.workHoursClinicMonFri = wHMonFri;
	}
	
	public void setWorkHoursClinicSat(String wHSat)
	{
		this.workHoursClinicSat = wHSat;
	}
	
	public void setWorkHoursClinicSun(String wHSun)
	{
		this.workHoursClinicSun = wHSun;
	}
	
	public void setWorkHoursGPCMonFri(String wHGPCMonFri)
	{
		this.workHoursGPCMonFri = wHGPCMonFri;
	}
	
	public void setWorkHoursGPCSat(String wHGPCSat)
	{
		this.workHoursGPCSat = wHGPCSat;
	}
	
	public void setWorkHoursGPCSun(String wHGPCSun)
	{
		this.workHoursGPCSun = wHGPCSun;
	}
	
	/**
	 * Setting latitude does not touch coord, so the two can disagree.
	 */
	public void setLatitude(double lat)
	{
		this.latitude = lat;
	}
	
	public void setLongitude(double longi)
	{
		this.longitude = longi;
	}
	
	public void setHomeNumber(String homeNum)
	{
		this.homeNumber = homeNum;
	}
	
	public void setMobileNumber(String mobNum)
	{
		this.mobileNumber = mobNum;
	}
	
	public void setInfo(String info)
	{
		this.info = info;
	}
	
	public void setEmail(String email)
	{
		this.email = email;
	}
	
	public void setEmailClinic(String emailClinic)
	{
		this.emailClinic = emailClinic;
	}
	
	public void setHomeNumberClinic(String homeNumCl)
	{
		this.homeNumberClinic = homeNumCl;
	}
	public void setMobileNumberClinic(String mobNumClinic)
	{
		this.mobileNumberClinic = mobNumClinic;
	}
	
	/**
	 * Used by CREATOR. Fills the new object from the Parcel in writeToParcel's order.
	 */
	public ObjectListHelper(Parcel in)
	{
		readFromParcel(in);
	}
	
	/**
	 * Narrows the StaticValues.getLength result to float, which keeps about seven significant
	 * digits. It then multiplies by 1e6 and divides by 1000, a net factor of 1000. Example: 0.0025
	 * becomes about 2500, then about 2.5.
	 */
	public Double getLength(double userLat, double userLong)
	{
		return (StaticValues.getLength(userLat, userLong, this.latitude, this.longitude).floatValue() * 1e6) / 1000;
	}
	
	@Override
	public String toString() {
		
		// Joins city and district with >, as A>B. A null part prints as null.
		return this.getCity()+">"+this.getDistrict();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Must read each value in the same order and type as writeToParcel writes it, or every later
	 * field shifts. tel_num, work_range and dr are not read, so they stay null in an object built
	 * from a Parcel.
	 */
	public void readFromParcel(Parcel in) {
				

		this.id = in.readString();
		this.codeId = in.readString();
		this.address = in.readString();
		this.city = in.readString();
		this.district = in.readString();
		// Flags come back from single bytes, with 1 meaning true.
		this.isCityPharma = (in.readByte() == 1) ==true;
		this.isClinic = (in.readByte() == 1) == true;
		this.name = in.readString();
		this.workHoursClinicMonFri = in.readString();
		this.workHoursClinicSat = in.readString();
		this.workHoursClinicSun = in.readString();
		this.workHoursGPCMonFri = in.readString();
		this.workHoursGPCSat = in.readString();
		this.workHoursGPCSun = in.readString();
		// Latitude and longitude travel as doubles, not as the text the long constructor took.
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.homeNumber = in.readString();
		this.mobileNumber = in.readString();
		this.info = in.readString();
		this.email = in.readString();
		this.emailClinic = in.readString();
		this.homeNumberClinic = in.readString();
		this.mobileNumberClinic = in.readString();
		this.exp_kl = in.readString();
		this.coord = in.readString();
		this.saw = in.readString();
		this.region = in.readString();

		
	}
	
	public static final Parcelable.Creator<ObjectListHelper> CREATOR = new Parcelable.Creator<ObjectListHelper>()
	{
		@Override
		public ObjectListHelper createFromParcel(Parcel in)
		{
			// Each call builds a fresh object from the Parcel's current read position.
			return new ObjectListHelper(in);
		}

		@Override
		public ObjectListHelper[] newArray(int size)
		{
			return new ObjectListHelper[size];
		}
	
	};
	/**
	 * Writes 27 values. tel_num, work_range and dr are left out, matching readFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.codeId);
		dest.writeString(this.address);
		dest.writeString(this.city);
		dest.writeString(this.district);
		// Booleans go as bytes: 1 for true, 0 for false.
		dest.writeByte((byte) (isCityPharma ? 1 : 0));
		dest.writeByte((byte) (isClinic ? 1 : 0) );
		dest.writeString(this.name);
		dest.writeString(this.workHoursClinicMonFri);
		dest.writeString(this.workHoursClinicSat);
		dest.writeString(this.workHoursClinicSun);
		dest.writeString(this.workHoursGPCMonFri);
		dest.writeString(this.workHoursGPCSat);
		dest.writeString(this.workHoursGPCSun);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeString(this.homeNumber);
		dest.writeString(this.mobileNumber);
		dest.writeString(this.info);
		dest.writeString(this.email);
		dest.writeString(this.emailClinic);
		dest.writeString(this.homeNumberClinic);
		dest.writeString(this.mobileNumberClinic);
		dest.writeString(this.exp_kl);
		dest.writeString(this.coord);
		dest.writeString(this.saw);
		dest.writeString(this.region);
	}

}
