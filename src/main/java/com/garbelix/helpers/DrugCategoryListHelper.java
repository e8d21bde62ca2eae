/*
 * Holds a name, a countryOrigin text and an int dbID, all set in the constructor; there are only
 * getters, so an instance never changes.
 */
package com.garbelix.helpers;

public class DrugCategoryListHelper {

    private String name;
    private String countryOrigin;
    private int dbID;

    public DrugCategoryListHelper(String name, String countryOrigin, int dbID) {
        this.name = name;
        this.countryOrigin = countryOrigin;
        this.dbID = dbID;
    }

    public String getName() {
        return name;
    }

    public int getDbID() {
        return dbID;
    }

    public String getCountryOrigin() {
        return countryOrigin;
    }
}
