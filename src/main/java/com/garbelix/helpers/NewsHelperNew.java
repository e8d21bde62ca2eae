/*
 * Holds one news item in one of two shapes. The first constructor fills newsId, sat, sinaarsi and
 * sur. The other two fill id, title, content, end date and read flag, and one of them also fills
 * image bytes. Fields a constructor skips keep Java defaults: null, 0 or false. setRead also
 * stores the flag through NewsData.
 */
package com.garbelix.helpers;

import android.content.Context;

import com.garbelix.dbObjects.NewsData;

import java.io.Serializable;

public class NewsHelperNew implements Serializable {

	private int id;
	
	private String title;
	
	private String content;
	
	private String endDate;
	
	/**
	 * Kept as raw bytes and, like every field here, part of the serialized form.
	 */
	private byte[] image;
	
	private boolean isRead;
	
	private String newsId;
	
	private String sat;

	private String sinaarsi;
	
	private String sur;
	
	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getSur() {
		return sur;
	}

	public void setSur(String sur) {
		this.sur = sur;
	}

	public String getSat() {
		return sat;
	}

	public void setSat(String sat) {
		this.sat = sat;
	}

	public String getSinaarsi() {
		return sinaarsi;
	}

	public void setSinaarsi(String sinaarsi) {
		this.sinaarsi = sinaarsi;
	}

	public NewsHelperNew(String newsId, String sat, String sinaarsi, String sur) {
		this.newsId = newsId;
		this.sat = sat;
		this.sinaarsi = sinaarsi;
		this.sur = sur;
	}

	public NewsHelperNew(int id, String title, String content, String endDate, byte[] image, boolean isRead) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.endDate = endDate;
		this.image = image;
		this.isRead = isRead;
	}
	
	/**
	 * Leaves image null.
	 */
	public NewsHelperNew(int id, String title, String content, String endDate, boolean isRead) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.endDate = endDate;
		this.isRead = isRead;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public boolean isRead() {
		return isRead;
	}

	/**
	 * Sets the field, then builds a NewsData with the context and saves the flag as 1 or 0 under
	 * getId(). An object from the first constructor has id 0 unless setId was called.
	 */
	public void setRead(Context context, boolean isRead) {
		this.isRead = isRead;
		NewsData newsData = new NewsData(context);
		newsData.updateNewsIsRead(isRead ? 1 : 0, getId());
	}
}
