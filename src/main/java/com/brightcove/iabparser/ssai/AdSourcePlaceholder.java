/*
 * Reads an AdSourcePlaceholder element whose child elements carry an ad source string and a
 * duration in milliseconds. parse walks the children one start tag at a time, stores the two it
 * recognizes, hands any other name to processUnexpectedElement, and passes the event that ended
 * the loop to finish with this class's simple name.
 */
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * POJO for the AdSourcePlaceholder.
 *
 */
public class AdSourcePlaceholder extends XppBase {

    public static final String TAG = AdSourcePlaceholder.class.getSimpleName();

    static final String VALUE_DURATION_MS = "durationMs";
    static final String VALUE_AD_SOURCE = "adSource";

    private Long durationMs;
    private String adSource;

    public AdSourcePlaceholder(XmlPullParser xpp) {
        super(xpp);
    }

    public Long getDurationMs() {
        return durationMs;
    }

    public String getAdSource() {
        return adSource;
    }

    @Override
    protected void parse() throws XmlPullParserException {
        // The loop stops at the first event that is not a start tag. A field whose child element
        // never appears stays null, because no fallback is applied after the loop.
        int event = getNextElementEvent();
        while (event == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case VALUE_DURATION_MS:
                    durationMs = getElement(VALUE_DURATION_MS, durationMs);
                    break;
                case VALUE_AD_SOURCE:
                    adSource = getElement(VALUE_AD_SOURCE, adSource);
                    break;
                default:
                    processUnexpectedElement(name);
            }

            event = getNextElementEvent();
        }

        finish(event, TAG);
    }

    @Override
    public String toString() {
        return "AdSourcePlaceholder{" +
                "durationMs=" + durationMs +
                ", adSource='" + adSource + '\'' +
                '}';
    }
}
