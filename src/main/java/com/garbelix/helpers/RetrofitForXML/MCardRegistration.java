/*
 * Holds one CardRegistration for a sedegi root, the root name CardRegistrationResponse also binds;
 * the field is public and is also offered through accessors.
 */
package com.garbelix.helpers.RetrofitForXML;

import org.simpleframework.xml.Root;

@Root(name = "sedegi")
public class MCardRegistration {
    @SuppressWarnings({"WeakerAccess", "unused"})
    public CardRegistration cardRegistration;

    public CardRegistration getCardRegistration() {
        return cardRegistration;
    }

    public void setCardRegistration(CardRegistration cardRegistration) {
        this.cardRegistration = cardRegistration;
    }
}
