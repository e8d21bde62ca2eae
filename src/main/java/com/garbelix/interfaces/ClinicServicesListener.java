/*
 * Result callback delivering clinic service strings, or the Exception that prevented getting them.
 */
package com.garbelix.interfaces;

import java.util.ArrayList;

public interface ClinicServicesListener {

    public void setClinicServices(ArrayList<String> clinic);
    public void onError(Exception e);

}
