/*
 * Holds the texts and id of one item plus its picture, stored as a Base64 string, and makes them
 * Parcelable so they can travel in a Bundle or Intent. The Parcel constructor rebuilds an instance
 * through readFromParcel, which must read the fields in the same order writeToParcel writes them.
 */
package com.garbelix.helpers;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class DrugDetailItemsHelper implements Parcelable {

    private String name;
    private String numberOf;
    private String dose;
    private String desc;
    private int id;
    private String pictString;

    public DrugDetailItemsHelper(String name, String numberOf, String dose, String desc, int id, byte[] pictString) {
        this.id = id;
        this.name = name;
        this.numberOf = numberOf;
        this.dose = dose;
        this.desc = desc;
        // The picture bytes are kept only as text: every 3 bytes become 4 characters, and
        // Base64.DEFAULT also puts line breaks into the output.
        this.pictString = Base64.encodeToString(pictString, Base64.DEFAULT);
    }

    public DrugDetailItemsHelper(Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * The platform calls this public static CREATOR field to rebuild instances and arrays from a
     * parcel.
     */
    public static final Creator<DrugDetailItemsHelper> CREATOR = new Creator<DrugDetailItemsHelper>() {
        public DrugDetailItemsHelper createFromParcel(Parcel in) {
            return new DrugDetailItemsHelper(in);
        }

        public DrugDetailItemsHelper[] newArray(int size) {
            return new DrugDetailItemsHelper[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumberOf() {
        return numberOf;
    }

    public String getDose() {
        return dose;
    }

    public String getDesc() {
        return desc;
    }

    public String getPictString() {
        return pictString;
    }

    /**
     * Reads name, numberOf, dose, desc, id, pictString, matching writeToParcel; any change to one
     * side needs the same change on the other.
     */
    public void readFromParcel(Parcel in) {
        name = in.readString();
        numberOf = in.readString();
        dose = in.readString();
        desc = in.readString();
        id = in.readInt();
        pictString = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(numberOf);
        dest.writeString(dose);
        dest.writeString(desc);
        dest.writeInt(id);
        dest.writeString(pictString);
    }
}
