/*
 * Reads an element whose languageCode and type attributes describe a timed text file and whose
 * text content is its URL. Attributes are copied first, then the text is read, and finish receives
 * the resulting event with the name item.
 */
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.XppBase;

import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This tag points to a timed text file of the given language and type.
 *
 */
public class TimedText extends XppBase {

    // Timedtext type
    private String type;

    // The language code
    private String languageCode;

    // Timedtext provider
    private String url;

    public TimedText(XmlPullParser xpp) {
        super(xpp);
        attributeNameList.addAll(
                Arrays.asList(
                        "languageCode",
                        "type")
        );
    }

    public String getType() {
        return type;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected final void parse() throws XmlPullParserException {
        // Parse attributes
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            // Names are compared exactly, with no case folding, so languagecode is treated as
            // unexpected.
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

        finish(event, "item");
    }

}
