/*
 * Carries one card's id, credits, type, status, registration flag, holder and favorite flag. It
 * can travel as a Parcel or through Java serialization. Parcel writing and reading use the same
 * fixed field order, and each boolean is sent as an int: 1 for true, 0 for false. After
 * construction, only the favorite flag can change.
 */
package com.garbelix.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HedgeHelper implements Parcelable, Serializable {

    private String cardId;

    private double credits;

    private int cardType;

    private String status;

    private boolean isRegistered;

    private String cardHolder;

    private boolean favorite = false;

    /**
     * A fixed id keeps serialized objects readable while the class stays compatible. Changing it
     * makes stored copies fail to load.
     */
    private static final long serialVersionUID = -498040069137546386L;

    //this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
    public static final Parcelable.Creator<HedgeHelper> CREATOR = new Parcelable.Creator<HedgeHelper>() {
        public HedgeHelper createFromParcel(Parcel in) {
            return new HedgeHelper(in);
        }

        public HedgeHelper[] newArray(int size) {
            return new HedgeHelper[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side shifts every later
     * field.
     */
    public HedgeHelper(Parcel in) {

        cardId = in.readString();
        credits = in.readDouble();
        cardType = in.readInt();
        status = in.readString();
        // Any int other than 1 reads as false.
        isRegistered = in.readInt() == 1;
        cardHolder = in.readString();
        favorite = in.readInt() == 1;
    }

    public HedgeHelper(String cardId, double credits, int cardType, String status, boolean isRegistered, String cardHolder, boolean favorite) {
        this.cardId = cardId;
        this.credits = credits;
        this.cardType = cardType;
        this.status = status;
        this.isRegistered = isRegistered;
        this.cardHolder = cardHolder;
        this.favorite = favorite;
    }

    public String getCardId() {
        return cardId;
    }

    public double getCredits() {
        return credits;
    }

    public int getCardType() {
        return cardType;
    }

    public String getStatus() {
        return status;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public String getCardHolder() {
        return cardHolder;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(cardId);
        dest.writeDouble(credits);
        dest.writeInt(cardType);
        dest.writeString(status);
        // Booleans go as ints so the Parcel constructor can read them back with readInt.
        dest.writeInt(isRegistered ? 1 : 0);
        dest.writeString(cardHolder);
        dest.writeInt(favorite ? 1 : 0);
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * This is the only setter, and the class writes the change nowhere else.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }


}
