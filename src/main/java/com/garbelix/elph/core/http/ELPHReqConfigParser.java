package com.garbelix.elph.core.http;

import android.util.Log;
import android.util.Xml;

import com.garbelix.elph.LMD;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *  Parser for the transactions XML document. Populates an instance of LMDReqConfig for
 *  each transaction declared in the XML file.
 *
 */
public class ELPHReqConfigParser {

    // Constants
    private static String DICT = "dict";
    private static String KEY = "key";
    private static String TRUE = "true";
    private static String FALSE = "false";
    private static final String LOGTAG = ELPHReqConfigParser.class.getCanonicalName();
    /**
     * Generates a HashMap of LMDReqConfig instances, parsed from an XML document.
     * @return the parsed configs keyed by transaction name, or null if parsing failed
     */
    protected static HashMap<String, LMDReqConfig> readAPIList() {
        HashMap<String, LMDReqConfig> parsedAPIList = new HashMap<>();
        try {
            String lastTag = null;
            String lastKey = null;
            InputStream apiList = LMD.instance().getApplicationContext().getAssets().open("httpapi.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(apiList, null);

            while ((parser.getEventType() != XmlPullParser.START_TAG) || !DICT.equalsIgnoreCase(parser.getName())) {
                // Advance to the start of the dict.
                parser.nextTag();
            }

            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                int eventType = parser.getEventType();
                if (eventType == XmlPullParser.START_TAG) {
                    lastTag = parser.getName();
                } else if (eventType == XmlPullParser.TEXT) {
                    if (KEY.equalsIgnoreCase(lastTag)) {
                        lastKey = parser.getText();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (KEY.equalsIgnoreCase(lastTag)) {
                        lastTag = "";
                        // Don't get until we hit the end tag to ensure all parameters have been set.
                        parsedAPIList.put(lastKey, readEntry(lastKey, parser));
                    }
                }
            }

        } catch (XmlPullParserException e) {
            Log.e(LOGTAG, e.toString());
            parsedAPIList = null;
        } catch (IOException e) {
            Log.e(LOGTAG, e.toString());
            parsedAPIList = null;
        }
        return parsedAPIList;
    }

    private static LMDReqConfig readEntry(String name, XmlPullParser parser) throws XmlPullParserException, IOException {
        String httpMethod = "";
        String url = "";

        boolean hasUrlBase = false;
        HashMap<String, Object> headers = null;
        String bodyTemplate = "";
        Integer timeout = -1;
        Integer retryPeriod = 30;
        Integer maxRetryAttempts = 1;

        // Variables we use internally.
        String lastTag = "";
        String lastKey = "";

        while (parser.next() != XmlPullParser.START_TAG) {
            // Advance to the start of the entry
        }

        parser.require(XmlPullParser.START_TAG, null, DICT);

        int eventType = parser.next();
        while (true) {
            if (eventType == XmlPullParser.END_TAG && DICT.equalsIgnoreCase(parser.getName())) {
                break;
            }
            eventType = parser.getEventType();
            if (eventType == XmlPullParser.START_TAG) {
                lastTag = parser.getName();
            } else if (eventType == XmlPullParser.TEXT) {
                if (KEY.equalsIgnoreCase(lastTag)) {
                    lastKey = parser.getText();
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (KEY.equalsIgnoreCase(lastTag)) {
                    lastTag = "";
                    // The only ones we care about are the ones we recognize.
                    if (lastKey.equals("summary")) {
                        url = readString(parser);
                    } else if (lastKey.equals("httpMethod")) {
                        httpMethod = readString(parser);
                    } else if (lastKey.equals("url")) {
                        url = readString(parser);
                    } else if (lastKey.equals("timeOut")) {
                        timeout = readInt(parser);
                    } else if (lastKey.equals("headers")) {
                        headers = readHashMap(parser);
                    } else if (lastKey.equals("hasUrlBase")) {
                        hasUrlBase = readBool(parser);
                    } else if (lastKey.equals("bodyTemplate")) {
                        bodyTemplate = readString(parser);
                    } else if (lastKey.equals("retryPeriod")) {
                        retryPeriod = readInt(parser);
                    } else if (lastKey.equals("maxRetryAttempts")) {
                        maxRetryAttempts = readInt(parser);
                    }
                }
            }
            eventType = parser.next();
        }

        return new LMDReqConfig(name, url, httpMethod, headers, hasUrlBase, bodyTemplate, timeout, retryPeriod, maxRetryAttempts);
    }

    /**
     * Reads the value of the next string element.
     */
    private static String readString(XmlPullParser parser) throws XmlPullParserException, IOException {
        while (parser.nextTag() != XmlPullParser.START_TAG) {
            parser.next(); // Advance to the start of the string
        }
        parser.require(XmlPullParser.START_TAG, null, "string");
        String val = extractText(parser);

        Log.i(LOGTAG, "readString - Found a value! " + val);
        parser.require(XmlPullParser.END_TAG, null, "string");
        return val;
    }

    /**
     * Reads the value of the next integer element.
     */
    private static Integer readInt(XmlPullParser parser) throws XmlPullParserException, IOException {
        while (parser.nextTag() != XmlPullParser.START_TAG) {
            parser.next();
        }
        parser.require(XmlPullParser.START_TAG, null, "integer");
        Integer val = extractInteger(parser);

        Log.i(LOGTAG, "readInt - Found a value! " + val);
        parser.require(XmlPullParser.END_TAG, null, "integer");
        return val;
    }

    /**
     * Reads a true / false element.
     */
    private static boolean readBool(XmlPullParser parser) throws XmlPullParserException, IOException {
        do {
            if (parser.nextTag() == XmlPullParser.END_TAG) {
                break;
            }
        } while (TRUE.equals(parser.getName()) || FALSE.equals(parser.getName()));

        return (TRUE.equals(parser.getName()));
    }


    /**
     * Reads key / string pairs until the end of the enclosing dict.
     */
    private static HashMap<String, Object> readHashMap(XmlPullParser parser) throws XmlPullParserException, IOException {
        HashMap<String, Object> parsedMap = new HashMap<>();
        String key;

        // Advance until we hit the end of the dictionary.
        while (parser.getEventType() != XmlPullParser.END_TAG || !DICT.equalsIgnoreCase(parser.getName())) {
            if ((parser.getEventType() == XmlPullParser.START_TAG) && KEY.equalsIgnoreCase(parser.getName())) {
                parser.next();
                key = parser.getText();
                parser.nextTag(); // Advance to the start of the value.
                parser.nextTag(); // Advance to the start of the string.
                if (parser.next() == XmlPullParser.TEXT) { // TEXT because we're at the string value
                    String val = parser.getText();
                    parsedMap.put(key, val);
                } else {
                    // Not text, so the most likely bet is it's the end of our value.
                    parsedMap.put(key, "");
                }
            } else {
                parser.next();
            }
        }

        return parsedMap;
    }

    private static String extractText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    private static Integer extractInteger(XmlPullParser parser) throws IOException, XmlPullParserException {
        Integer result = 0;
        if (parser.next() == XmlPullParser.TEXT) {
            result = Integer.valueOf(parser.getText());
            parser.nextTag();
        }
        return result;
    }

}
