/*
 * Base for SSAI extension elements whose data lives entirely in attributes. parse copies six known
 * attributes into string fields, then converts the content and payload lengths from seconds to
 * microseconds. Subclasses supply only the element name that parse passes to finish, and parse is
 * final, so every subclass handles attributes the same way. A length that is missing or unreadable
 * becomes Long.MAX_VALUE, which getContentlengthAsPosition reports as -1.
 */
package com.brightcove.iabparser.ssai;

import android.util.Log;

import com.brightcove.iabparser.impl.XppBase;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * POJO for the Brightcove SSAI Extension.
 *
 */
public abstract class BrightcoveSSAI extends XppBase {

    private static final String TAG = BrightcoveSSAI.class.getSimpleName();

    protected String ttl;
    private String contentLength;

    // In microseconds
    private long contentLengthUs;
    private String contentUri;

    private String payloadLength;
    // In microseconds
    private long payloadLengthUs;
    private String contextId;

    private String contentType;

    /**
     * The six names are added to the inherited attributeNameList in the same lower-case spelling
     * that parse switches on.
     */
    BrightcoveSSAI(XmlPullParser xpp) {
        super(xpp);
        attributeNameList.addAll(
                Arrays.asList(
                        "ttl",
                        "contenturi",
                        "contentlength",
                        "payloadlength",
                        "contextid",
                        "contenttype")
        );
    }

    @Override
    protected final void parse() throws XmlPullParserException {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String name = xpp.getAttributeName(i);
            String value = xpp.getAttributeValue(i);
            // Matching is exact and case-sensitive, so an attribute spelled contentLength falls to
            // processUnexpectedAttribute.
            switch (name) {
                case "ttl":
                    ttl = value;
                    break;
                case "contentlength":
                    contentLength = value;
                    break;
                case "contenturi":
                    contentUri = value;
                    break;
                case "payloadlength":
                    payloadLength = value;
                    break;
                case "contextid":
                    contextId = value;
                    break;
                case "contenttype":
                    contentType = value;
                    break;
                default:
                    processUnexpectedAttribute(name);
            }
        }

        // Runs after the loop so both raw strings are already set, whatever order the attributes
        // came in.
        contentLengthUs = calculateLengthUs(contentLength);
        payloadLengthUs = calculateLengthUs(payloadLength);

        finish(getExtensionName());
    }

    /**
     * Converts a seconds string to microseconds by trying three shapes in turn. Four fraction
     * digits count in units of 100 µs, so "12.3456" gives 12*1000000 + 3456*100 = 12345600. Three
     * fraction digits count as milliseconds, so "12.345" gives 12345000. Otherwise only a leading
     * run of digits counts, so "12.34" and "12s" both give 12000000. Null, empty or non-numeric
     * input yields Long.MAX_VALUE, as does a number too long for parseLong, which is also logged
     * as a warning.
     */
    private long calculateLengthUs(String durationAsString) {
        try {
            if (durationAsString != null && durationAsString.length() > 0) {
                Matcher matcher = Pattern.compile("(\\d+)\\.(\\d{4})").matcher(durationAsString);
                if (matcher.matches()) {
                    return Long.parseLong(matcher.group(1)) * 1000000 + Long.parseLong(matcher.group(2)) * 100;
                }
                matcher = Pattern.compile("(\\d+)\\.(\\d{3})").matcher(durationAsString);
                if (matcher.matches()) {
                    return Long.parseLong(matcher.group(1)) * 1000000 + Long.parseLong(matcher.group(2)) * 1000;
                }
                matcher = Pattern.compile("(\\d+)").matcher(durationAsString);
                if (matcher.lookingAt()) {
                    return Long.parseLong(matcher.group(1)) * 1000000;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "There was a problem parsing the string duration " + durationAsString, e);
        }
        // Return infinite
        return Long.MAX_VALUE;
    }

    public String getTtl() {
        return ttl;
    }

    public String getContentLength() {
        return contentLength;
    }

    public long getContentLengthUs() {
        return contentLengthUs;
    }

    public long getPayloadLengthUs() {
        return payloadLengthUs;
    }

    /**
     * Divides microseconds by 1000 to get milliseconds, so 12345600 µs becomes 12345. The
     * Long.MAX_VALUE marker for an unknown length maps to -1 instead.
     */
    public int getContentlengthAsPosition() {
        if (contentLengthUs == Long.MAX_VALUE) {
            return -1;
        }
        return (int) (contentLengthUs / 1000);
    }

    public String getContentUri() {
        return contentUri;
    }

    @Deprecated
    public String getContenturi() {
        return getContentUri();
    }

    public String getPayloadLength() {
        return payloadLength;
    }

    @Deprecated
    public String getPayloadlength() {
        return getPayloadLength();
    }

    public String getContextId() {
        return contextId;
    }

    @Deprecated
    public String getContextid() {
        return getContextId();
    }

    public String getContentType() {
        return contentType;
    }

    @Deprecated
    public String getContenttype() {
        return getContentType();
    }

    /**
     * Element name that parse hands to finish once the attributes are read.
     */
    protected abstract String getExtensionName();

}
