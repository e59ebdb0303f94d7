/*
 * Reads a timedTextURL element. Its languageCode and type attributes are copied as strings, its
 * text becomes the URL, and finish is called with the text event and the timedTextURL name.
 */
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.XppBase;

import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This tag points to a timed text track in the indicated language.
 *
 */
public class TimedTextURL extends XppBase {

    // Timed text type
    private String type;

    // The language code
    private String languageCode;

    // Timed text provider
    private String url;

    public TimedTextURL(XmlPullParser xpp) {
        super(xpp);
        attributeNameList.addAll(
                Arrays.asList(
                        "languageCode")
        );
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    @Override
    protected final void parse() throws XmlPullParserException {
        // Parse attributes
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            // Attribute names must match exactly, case included. Anything other than languageCode
            // or type goes to processUnexpectedAttribute.
            String name = xpp.getAttributeName(i);
            String value = xpp.getAttributeValue(i);
            if (name.equals("languageCode")) {
                languageCode = value;
            } else if (name.equals("type")) {
                type = value;
            } else {
                processUnexpectedAttribute(name);
            }
        }

        // Parse text
        int event = getNextTextEvent();
        url = getXppText();

        finish(event, "timedTextURL");
    }

}
