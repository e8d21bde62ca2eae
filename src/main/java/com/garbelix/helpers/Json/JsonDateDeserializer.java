package com.garbelix.helpers.Json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the dates of the WCF service, written as "/Date(milliseconds)/" or
 * "/Date(milliseconds+hhmm)/" (the offset only tells the sender's zone; the milliseconds are UTC).
 * A plain number is taken as milliseconds too. JSON null gives null.
 */
public class JsonDateDeserializer implements JsonDeserializer<Date> {

    private static final Pattern WCF_DATE = Pattern.compile("/?Date\\((-?\\d+)([+-]\\d{4})?\\)/?");

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull())
            return null;
        String value = json.getAsString().trim();
        Matcher m = WCF_DATE.matcher(value);
        try {
            if (m.matches())
                return new Date(Long.parseLong(m.group(1)));
            return new Date(Long.parseLong(value));
        } catch (NumberFormatException e) {
            throw new JsonParseException("Not a date: " + value, e);
        }
    }
}
