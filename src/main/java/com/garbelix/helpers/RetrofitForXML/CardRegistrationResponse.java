/*
 * Binds a sedegi root element to the CardRegistration entries found directly beneath it, since the
 * list is inline; callers read them through getCardRegistrationList.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "sedegi")
public class CardRegistrationResponse {

    @ElementList(inline = true)
    List<CardRegistration> cardRegistrationList;

    public List<CardRegistration> getCardRegistrationList() {
        return cardRegistrationList;
    }

    public void setCardRegistrationList(List<CardRegistration> cardRegistrationList) {
        this.cardRegistrationList = cardRegistrationList;
    }
}
