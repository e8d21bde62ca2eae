/*
 * Callback that hands over a list of HedgeHelper cards once they are available.
 */
package com.garbelix.interfaces;

import com.garbelix.helpers.HedgeHelper;

import java.util.ArrayList;

public interface HedgeHogListener {

    public void getCards(ArrayList<HedgeHelper> cards);
}
