/*
 * Holds one product or category row as string fields, plus an image byte array, a product flag and
 * a numeric sort key. Several constructors each fill a different subset of fields from positional
 * arguments, and any field a constructor skips stays null, false or 0.0. Instances can also be
 * rebuilt from an Android Parcel: CREATOR calls the Parcel constructor, which calls
 * readFromParcel. The two widest constructors and readFromParcel clean up the price, product flag
 * and sort text in the same way.
 */
package com.garbelix.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProductCategoryListHelper implements Serializable {

    private String base64_str;
    private String price;
    private String company;
    private String isRec;
    private String numerus;
    private String subCategory;
    /**
     * Every field except base64_str and imageCode is read from the parcel, so those two stay null.
     */
    public ProductCategoryListHelper(Parcel in){
        readFromParcel(in);
    }
    public String getBase64_str(){
        return base64_str;
    }
    public void setBase64_str(String base64_str){
        this.base64_str = base64_str;
    }
     public String getPrice(){
        return price;
    }
    public void setPrice(String price){
        this.price = price;
    }
     public String getCompany(){
        return company;
    }
    public void setCompany(String company){
        this.company = company;
    }
    public String getIsRec(){
        return isRec;
    }
    public void setIsRec(String isRec){
        this.isRec = isRec;
    }
    public String getNumerus(){
        return numerus;
    }
    public void setNumerus(String numerus){
        this.numerus = numerus;
    }
    public String getSubCategory(){
        return subCategory;
    }
    public void setSubCategory(String subCategory){
        this.subCategory = subCategory;
    }
    public ProductCategoryListHelper(String subCategory){
        this.subCategory = subCategory;
    }
    /**
     * Argument order differs between the multi-argument constructors: here code follows name, and
     * generic_name comes after country. All arguments are Strings, so the compiler cannot catch a
     * swapped pair, and callers must follow each signature's own order.
     */
    public ProductCategoryListHelper(String name,String code,String category, String country, String generic_name, String isRec, String numerus,String price,String subCategory,String company,String base64_str) {
        this.name = name;
        this.code = code;
        this.category = category;
        this.country = country;
        this.generic = generic_name;
        this.isRec = isRec;
        this.numerus = numerus;
        this.price = price;
        this.subCategory = subCategory;
        this.company = company;
        this.base64_str = base64_str;
    }
    public String getCode() {
        return code;
    }

    /**
     * These fields are declared after the constructors that assign them, which is fine because
     * Java fields are visible throughout the class.
     */
    private String code;
    private String name;
    private String generic;
    private String category;
    private String country;


    public String getCountry() {
        return country;
    }



    @Override
    public String toString() {
        // Any code that turns an instance into text gets only the name, which is null when the
        // chosen constructor did not set it.
        return getName();
    }

    public String getName() {
        return name;
    }

    public ProductCategoryListHelper(String code,String name){
        this.code = code;
        this.name = name;
    }


    /**
     * Unlike the other wide constructors, price comes right after category and isRec comes last
     * but one; code and base64_str stay null.
     */
    public ProductCategoryListHelper(String name,String generic,String category, String price, String country,String subCategory,String numerus,String isRec,String company) {
       this.name = name;
        this.generic = generic;
        this.category = category;
        this.price = price;
        this.country = country;
        this.subCategory = subCategory;
        this.numerus = numerus;
        this.isRec = isRec;
        this.company = company;
    }

    /**
     * Same order as the eleven-argument constructor without code, which stays null here.
     */
    public ProductCategoryListHelper(String name,String category, String country, String generic_name, String isRec, String numerus,String price,String subCategory,String company,String base64_str) {
        this.name = name;
        this.category = category;
        this.country = country;
        this.generic = generic_name;
        this.isRec = isRec;
        this.numerus = numerus;
        this.price = price;
        this.subCategory = subCategory;
        this.company = company;
        this.base64_str = base64_str;
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray returns an array of the given
     * size filled with nulls.
     */
    public static final Parcelable.Creator<ProductCategoryListHelper> CREATOR = new Parcelable.Creator<ProductCategoryListHelper>() {
        public ProductCategoryListHelper createFromParcel(Parcel in) {
            return new ProductCategoryListHelper(in);
        }

        public ProductCategoryListHelper[] newArray(int size) {
            return new ProductCategoryListHelper[size];
        }
    };

    private byte[] image;
    private String nameEng;
    private String vendor;
    private String unit_Price_GEL;
    private String timestamp;
    private String imported;
    private String parentId;
    private boolean isProduct;
    private double sort;
    private String imageCode;

    public ProductCategoryListHelper(String code, String name, String nameEng, String vendor, String country,
                                     String generic, String category, String unit_Price_GEL, String timestamp, String imported,
                                     String parentId, String isProduct, String sort, byte[] image) {
        this.code = code;
        this.name = name;
        this.nameEng = nameEng;
        this.vendor = vendor;
        this.country = country;
        this.generic = generic;
        this.category = category;
        // matches needs the whole string to equal the text "null", so "null" becomes "" while
        // "12.50" or "nulls" pass through unchanged; the argument must be non-null.
        this.unit_Price_GEL = unit_Price_GEL.matches("null") ? "" : unit_Price_GEL;
        this.timestamp = timestamp;
        this.imported = imported;
        this.parentId = parentId;
        // Only exactly "1" gives true; "0", "true" and "" all give false.
        this.isProduct = isProduct.matches("1") ? true : false;
        // As in readFromParcel, an empty string becomes 0. Other non-numeric text throws
        // NumberFormatException, e.g. "2.5" gives 2.5.
        this.sort = Double.valueOf(sort.matches("") ? "0" : sort);
        this.image = image;
    }
    public ProductCategoryListHelper(String code, String name, String nameEng, String vendor, String country,
                                     String generic, String category, String unit_Price_GEL, String timestamp, String imported,
                                     String parentId, String isProduct, String sort, byte[] image,String imageCode) {
        this.code = code;
        this.name = name;
        this.nameEng = nameEng;
        this.vendor = vendor;
        this.country = country;
        this.generic = generic;
        this.category = category;
        this.unit_Price_GEL = unit_Price_GEL.matches("null") ? "" : unit_Price_GEL;
        this.timestamp = timestamp;
        this.imported = imported;
        this.parentId = parentId;
        this.isProduct = isProduct.matches("1") ? true : false;
        this.sort = Double.valueOf(sort.matches("") ? "0" : sort);
        this.image = image;
        this.imageCode = imageCode;
    }


    public byte[] getImageByte(){
        return image;
    }

    public String getNameEng() {
        return nameEng;
    }

    public String getVendor() {
        return vendor;
    }

    public String getUnit_Price_GEL() {
        return unit_Price_GEL;
    }

    public boolean isProduct() {
        return isProduct;
    }

    /**
     * Boxes the primitive sort value, so this never returns null.
     */
    public Double getSort() {
        return sort;
    }

    public String getImageCode() {
        return imageCode;
    }
    /**
     * Leaves every reference field null, isProduct false and sort 0.0.
     */
    public ProductCategoryListHelper(){

    }

    /**
     * Values are read in a fixed sequence, so whatever writes the parcel must use exactly this
     * order and these types; one missing or extra entry shifts every field after it.
     */
    public void readFromParcel(Parcel in){
        code = in.readString();
        name = in.readString();
        nameEng = in.readString();
        vendor = in.readString();
        country = in.readString();
        generic = in.readString();
        category = in.readString();
        String unitPrice = in.readString();
        unit_Price_GEL = unitPrice.matches("null") ? "" : unitPrice;
        timestamp = in.readString();
        imported = in.readString();
        parentId = in.readString();
        // The flag travels as a single byte, and only 1 means true.
        isProduct = in.readByte() == 1? true:false;
        String sortValue = in.readString();
        sort = Double.valueOf(sortValue.matches("") ? "0":sortValue);
        // The array is sized from the int written just before the bytes, and readByteArray then
        // fills it, so the byte count that follows must equal that length.
        image = new byte[in.readInt()];
        in.readByteArray(image);
        // These five strings come after the image bytes, so they must also be written after it.
        subCategory = in.readString();
        numerus = in.readString();
        isRec = in.readString();
        company = in.readString();
        price = in.readString();
    }

}
