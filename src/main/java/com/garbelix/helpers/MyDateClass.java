package com.garbelix.helpers;

/**
 * One occurrence of a reminder: its name, time and date, and the id of the reminder it belongs to.
 * The month is kept as given (the reminder screens pass it 1-based, as read from "d/M/yyyy").
 */
public class MyDateClass {

	private String remainderName;
	private int min;
	private int hours;
	private int day;
	private int month;
	private int year;
	private int remId;

	public MyDateClass(String name, int min, int hours, int day, int month, int year, int remId) {
		this.remainderName = name;
		this.min = min;
		this.hours = hours;
		this.day = day;
		this.month = month;
		this.year = year;
		this.remId = remId;
	}

	/** "H:mm": hours without and minutes with a leading zero, e.g. "9:05". */
	public String getTimeString() {
		return hours + ":" + (min < 10 ? "0" + min : String.valueOf(min));
	}

	/** "d/M/yyyy" without leading zeros, e.g. "5/3/2024". */
	public String getDateString() {
		return day + "/" + month + "/" + year;
	}

	/** Date and time joined by a space, e.g. "5/3/2024 9:05". */
	public String getDateTimeString() {
		return getDateString() + " " + getTimeString();
	}

	public String getRemainderName() {
		return remainderName;
	}

	public int getRemId() {
		return remId;
	}
}
