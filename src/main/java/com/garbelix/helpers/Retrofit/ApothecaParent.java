/*
 * Wraps the top-level JSON object whose "Apothecas" array Gson turns into Apotheca items. The
 * getter returns the stored list without copying, and the list is null if the key is missing.
 */
package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApothecaParent {
    @SerializedName("Apothecas")
    private List<Apotheca> apothecas;

    public ApothecaParent(List<Apotheca> apothecas){
        this.apothecas = apothecas;
    }

    public List<Apotheca> getApothecas() {
        return apothecas;
    }

    public void setApothecas(List<Apotheca> apothecas) {
        this.apothecas = apothecas;
    }
}
