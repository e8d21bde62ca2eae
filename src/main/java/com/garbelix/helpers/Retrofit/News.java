package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One item of the "News" array: id, header, content, the date the item stops being shown and an
 * optional image (bytes).
 */
public class News {
    @SerializedName("Id")
    int id;

    @SerializedName("Header")
    String header;

    @SerializedName("Content")
    String content;

    /**
     * Parsed by the Date adapter registered on BaseApi's Gson (JsonDateDeserializer).
     */
    @SerializedName("EndDate")
    Date endDate;

    @SerializedName("Image")
    byte[] image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
