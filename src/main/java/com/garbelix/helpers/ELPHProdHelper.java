/*
 * Holds one product record and lets it be passed either as a Parcelable or as a Serializable. The
 * record has an id, a name, an offer type, an image path, two prices, a discount, a count, a
 * category id and three flags. The Parcel constructor reads the fields in the exact order
 * writeToParcel writes them, with the booleans carried as ints. The getters and setters cover only
 * some of the fields.
 */
package com.garbelix.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ELPHProdHelper implements Parcelable, Serializable {

    private int Id;
    private String Name;
    private int OfferTypeId;
    private String ImagePath;
    private double PriceA;
    private double PriceD;
    private int SCount;
    private double Discount;
    private boolean ShowPrice;
    private boolean InStock;
    private boolean IsBrandOffer;
    private int CatId;

    /**
     * The parameter order differs from the field order: discount comes before scount, catId and
     * the three flags follow, and imagePath comes last. Callers must follow this order, not the
     * field order.
     */
    public ELPHProdHelper(int id, String name, int offerid, double priceA, double priceD, double discount, int scount,
                          int catId, boolean showprice, boolean instock, boolean isBrand, String imagePath) {
        this.Id = id;
        this.Name = name;
        this.OfferTypeId = offerid;
        this.ImagePath = imagePath;
        this.PriceA = priceA;
        this.PriceD = priceD;
        this.SCount = scount;
        this.Discount = discount;
        this.ShowPrice = showprice;
        this.InStock = instock;
        this.IsBrandOffer = isBrand;
        this.CatId = catId;
    }

    /**
     * Must read the same types in the same order as writeToParcel; one mismatch shifts every later
     * field.
     */
    public ELPHProdHelper(Parcel in) {
        super();
        Id = in.readInt();
        Name = in.readString();
        OfferTypeId = in.readInt();
        ImagePath = in.readString();
        PriceA = in.readDouble();
        PriceD = in.readDouble();
        SCount = in.readInt();
        Discount = in.readDouble();
        // Booleans are rebuilt from ints: 1 is true, and any other value, including 0, is false.
        ShowPrice = in.readInt() == 1;
        InStock = in.readInt() == 1;
        IsBrandOffer = in.readInt() == 1;
        CatId = in.readInt();
    }

    /**
     * The platform uses this to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Parcelable.Creator<ELPHProdHelper> CREATOR = new Parcelable.Creator<ELPHProdHelper>() {
        public ELPHProdHelper createFromParcel(Parcel in) {
            return new ELPHProdHelper(in);
        }

        public ELPHProdHelper[] newArray(int size) {
            return new ELPHProdHelper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeInt(OfferTypeId);
        dest.writeString(ImagePath);
        dest.writeDouble(PriceA);
        dest.writeDouble(PriceD);
        dest.writeInt(SCount);
        dest.writeDouble(Discount);
        // Each flag is written as an int, 1 for true and 0 for false, to match the reads in the
        // Parcel constructor.
        dest.writeInt(ShowPrice ? 1 : 0);
        dest.writeInt(InStock ? 1 : 0);
        dest.writeInt(IsBrandOffer ? 1 : 0);
        dest.writeInt(CatId);
    }

    public int getId() {
        return this.Id;
    }

    public String getName() {
        return this.Name;
    }

    public int getCatId() {
        return this.CatId;
    }

    public int getSCount() {
        return this.SCount;
    }

    public double getPriceA() {
        return this.PriceA;
    }

    public double getPriceD() {
        return this.PriceD;
    }

    public double getDiscount() {
        return this.Discount;
    }

    public String getImagePath() {
        return this.ImagePath;
    }

    public boolean getIsBrandOffer() {
        return this.IsBrandOffer;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setDiscount(double discount){
        this.Discount = discount;
    }

    public void setCatId (int CatId) {
        this.CatId = CatId;
    }
    public void setName (String Name) {
        this.Name = Name;
    }

    public void setPriceA(double priceA) {
        this.PriceA = priceA;
    }

    public void setPriceD(double priceD) {
        this.PriceD = priceD;
    }

    public void setSCount (int count) {
        this.SCount = count;
    }
}
