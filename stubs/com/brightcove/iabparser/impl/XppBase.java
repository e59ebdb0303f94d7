// Stand-in for the Brightcove SSAI plug-in's IAB parser base XppBase (com.brightcove.player:android-ssai-plugin, not served): an element of an XML document read with
// a pull parser; a subclass's parse() reads its attributes and children and finishes at its end tag.
package com.brightcove.iabparser.impl;

import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public abstract class XppBase {
    protected static final String TAG = "XppBase";

    protected final XmlPullParser xpp;
    protected final List<String> attributeNameList = new ArrayList<>();

    protected XppBase(XmlPullParser xpp) {
        this.xpp = xpp;
    }

    protected abstract void parse() throws XmlPullParserException;

    /** Parses an element whose start tag the parser is on. */
    public static <T extends XppBase> T parse(T element) throws XmlPullParserException {
        element.parse();
        return element;
    }

    private int next() throws XmlPullParserException {
        try {
            return xpp.next();
        } catch (IOException e) {
            throw new XmlPullParserException(e.getMessage());
        }
    }

    /** Moves to the next start or end tag. */
    protected int getNextElementEvent() throws XmlPullParserException {
        int event = next();
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG && event != XmlPullParser.END_DOCUMENT) {
            event = next();
        }
        return event;
    }

    /** Moves to the element's text, or to its end tag when it has none. */
    protected int getNextTextEvent() throws XmlPullParserException {
        int event = next();
        while (event != XmlPullParser.TEXT && event != XmlPullParser.END_TAG && event != XmlPullParser.END_DOCUMENT) {
            event = next();
        }
        return event;
    }

    protected String getXppText() throws XmlPullParserException {
        String text = xpp.getEventType() == XmlPullParser.TEXT ? xpp.getText() : null;
        return text == null ? null : text.trim();
    }

    private String elementText() throws XmlPullParserException {
        try {
            return xpp.nextText().trim();
        } catch (IOException e) {
            throw new XmlPullParserException(e.getMessage());
        }
    }

    protected String getElement(String name, String current) throws XmlPullParserException {
        return elementText();
    }

    protected Long getElement(String name, Long current) throws XmlPullParserException {
        return Long.valueOf(elementText());
    }

    protected Integer getElement(String name, Integer current) throws XmlPullParserException {
        return Integer.valueOf(elementText());
    }

    protected Boolean getElement(String name, Boolean current) throws XmlPullParserException {
        return Boolean.valueOf(elementText());
    }

    /** An enumerated element's text. */
    protected String getElement(String name, Object current) throws XmlPullParserException {
        return elementText();
    }

    /** Skips an element this class doesn't know, with its children. */
    protected void processUnexpectedElement(String name) throws XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                return;
            }
        }
    }

    protected void processUnexpectedAttribute(String name) {
        Log.w(TAG, "Unexpected attribute " + name);
    }

    protected <T> T verifyNotNullOrDefault(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    protected void validateType(String name, Object value) throws XmlPullParserException {
        if (value == null) {
            throw new XmlPullParserException(name + " is missing");
        }
    }

    protected URI validateUri(String element, String value) {
        try {
            return URI.create(value.trim());
        } catch (IllegalArgumentException e) {
            Log.w(TAG, element + ": invalid URI " + value);
            return null;
        }
    }

    protected int validateInt(String element, String name, String value, boolean required) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, element + ": invalid " + name + " " + value);
            return -1;
        }
    }

    private static String localName(String name) {
        return name == null ? "" : name.substring(name.indexOf(':') + 1);
    }

    /** Checks that the parser is on the element's end tag. */
    protected void finish(int event, String tag) throws XmlPullParserException {
        if (event != XmlPullParser.END_TAG || !localName(xpp.getName()).equalsIgnoreCase(localName(tag))) {
            throw new XmlPullParserException("Expected the end of " + tag + " at " + xpp.getPositionDescription());
        }
    }

    /** Moves to the element's end tag, past its children. */
    protected void finish(String tag) throws XmlPullParserException {
        if (xpp.getEventType() == XmlPullParser.START_TAG) {
            processUnexpectedElement(tag);
        }
        finish(xpp.getEventType(), tag);
    }
}
