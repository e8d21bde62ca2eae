/*
 * Holds one product read from JSON, and ProductParent carries a list of them. Gson uses the
 * no-argument constructor and fills fields by their @SerializedName keys. The ten-argument
 * constructor is for building one in code, and it leaves prod_code and subCategory null until JSON
 * or a setter fills them.
 */
package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

public class Product {
    @SerializedName("Id")
    int id;

    @SerializedName("Name")
    String name;

    @SerializedName("Price")
    double price;

    @SerializedName("ProdCode")
    String prod_code;

    @SerializedName("Numerus")
    int numerus;

    @SerializedName("GenericName")
    String generic_name;

    @SerializedName("Company")
    String company;

    @SerializedName("Country")
    String country;

    @SerializedName("Category")
    String category;

    /**
     * Stored as an int, not a boolean, so checks must compare its number.
     */
    @SerializedName("Is_Rec")
    int is_rec;

    @SerializedName("ImageCode")
    String image_code;

    /**
     * The argument order differs from the field order: price comes ninth, after is_rec, so
     * positional calls must follow this signature. prod_code is not a parameter.
     */
    public Product(int id, String name, int numerus, String generic_name, String company, String country, String category, int is_rec, double price, String image_code) {
        this.id = id;
        this.name = name;
        this.numerus = numerus;
        this.generic_name = generic_name;
        this.company = company;
        this.country = country;
        this.category = category;
        this.is_rec = is_rec;
        this.price = price;
        this.image_code = image_code;
    }

    /**
     * Declared after the constructors but still a field, bound to the "SubCategory" key and null
     * until filled.
     */
    @SerializedName("SubCategory")
    private String subCategory;

    public Product() {
    }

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

    public String getProd_code() {
        return prod_code;
    }

    public void setProd_code(String prod_code) {
        this.prod_code = prod_code;
    }

    public int getNumerus() {
        return numerus;
    }

    public void setNumerus(int numerus) {
        this.numerus = numerus;
    }

    public String getGeneric_name() {
        return generic_name;
    }

    public void setGeneric_name(String generic_name) {
        this.generic_name = generic_name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getImage_code() {
        return image_code;
    }

    public void setImage_code(String image_code) {
        this.image_code = image_code;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getSubCategory() {
        return subCategory;
    }
}
