package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Electronic card reply: holder name (pac), card number (bar) and the registration answer (sed),
 * which is either a card number or a message text. Any missing field stays null.
 */
public class ElCard {
    @SerializedName("pac")
    private String pac;
    @SerializedName("bar")
    private String bar;
    @SerializedName("sed")
    private String sed;

    public String getPac() {
        return pac;
    }

    public String getBar() {
        return bar;
    }

    public String getSed() {
        return sed;
    }
}
