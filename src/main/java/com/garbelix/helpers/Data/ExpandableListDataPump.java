/*
 * Builds a new map from two group labels to lists of child labels, the shape a two-level
 * expandable list needs. Every call to getData makes new lists, so a caller may change the result
 * without affecting later calls. The only keys are key1 and key2, read when the map is filled.
 * HashMap does not keep insertion order, so the two groups may come out in either order.
 */
package com.garbelix.helpers.Data;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListDataPump {

    /**
     * Public and not final, so any code may reassign it; getData reads it on each call, so a new
     * value becomes the key of the next map built.
     */
    public static String key1 = "თბილისი";
    public static String key2 = "რეგიონები";

    public static HashMap<String, ArrayList<String>> getData() {

        HashMap<String, ArrayList<String>> expandableListDetail = new HashMap<String, ArrayList<String>>();


        // Twenty entries, filed under key1 and kept in the order added.
        ArrayList<String> tbilisi = new ArrayList<String>();
        tbilisi.add("ვაკე");
        tbilisi.add("საბურთალო");
        tbilisi.add("ავლაბარი");
        tbilisi.add("გლდანი");
        tbilisi.add("დიდი დიღომი");
        tbilisi.add("დიდუბე");
        tbilisi.add("დიღმის მასივი");
        tbilisi.add("ვარკეთილი");
        tbilisi.add("ვერა");
        tbilisi.add("თემქა");
        tbilisi.add("ისანი");
        tbilisi.add("მთაწმინდა");
        tbilisi.add("მუხიანი");
        tbilisi.add("ნავთლუღი");
        tbilisi.add("ნაძალადევი");
        tbilisi.add("ორთაჭალა");
        tbilisi.add("ოქროსუბანი");
        tbilisi.add("პლეხანოვი");
        tbilisi.add("სამგორი");
        tbilisi.add("სანზონა");


        // Fifteen entries, filed under key2 and kept in the order added.
        ArrayList<String> regions = new ArrayList<String>();
        regions.add("ქუთაისი");
        regions.add("ბათუმი");
        regions.add("ზესტაფონი");
        regions.add("თელავი");
        regions.add("ახალციხე");
        regions.add("გორი");
        regions.add("გურჯაანი");
        regions.add("ზუგდიდი");
        regions.add("რუსთავი");
        regions.add("სამტრედია");
        regions.add("სენაკი");
        regions.add("ფოთი");
        regions.add("ხაშური");
        regions.add("მცხეთა");
        regions.add("ოზურგეთი");

        expandableListDetail.put(key1, tbilisi);
        expandableListDetail.put(key2, regions);

        return expandableListDetail;
    }


}
