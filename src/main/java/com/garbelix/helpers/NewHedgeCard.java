/*
 * Holds a person's details and a card type as public strings. Callers set and read them directly,
 * with no checks.
 */
package com.garbelix.helpers;

public class NewHedgeCard {

	public String personalNum;

	public String cardType;

	public String mobileNum;

	public String firstName;

	public String lastName;

	public String gender;

	public String email;

	public String address;

	public String birthDate;
}
