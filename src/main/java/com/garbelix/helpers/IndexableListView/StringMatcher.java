package com.garbelix.helpers.IndexableListView;

/**
 * Decides whether a list entry belongs to an index section.
 */
public class StringMatcher {

    /**
     * True when value starts with keyword, ignoring case; false if either is null.
     */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null) {
            return false;
        }
        if (keyword.length() > value.length()) {
            return false;
        }
        return value.regionMatches(true, 0, keyword, 0, keyword.length());
    }
}
