/*
 * Reads a thumbnailURL element. Its attributes give the type plus the width, height and bandwidth
 * as integers, and its text content is the thumbnail URL. Attributes are read first, then the text
 * event, and the element is closed by passing that event and the tag name to finish.
 */
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.XppBase;

import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This tags points to a thumbnail(s) used in a play head.
 */
public class ThumbnailURL extends XppBase {

    public static final String TAG = "thumbnailURL";

    private static final String TYPE = "type";
    private String type;

    // Thumbnail provider
    private String url;

    // Thumbnail image width
    private static final String WIDTH = "width";
    private int width;

    // Thumbnail image height
    private static final String HEIGHT = "height";
    private int height;

    // Thumbnail image bandwidth
    private static final String BANDWIDTH = "bandwidth";
    private int bandwidth;

    public ThumbnailURL(XmlPullParser xpp) {
        super(xpp);
        attributeNameList.addAll(
                Arrays.asList(
                        TYPE,
                        WIDTH,
                        HEIGHT,
                        BANDWIDTH)
        );
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    @Override
    protected final void parse() throws XmlPullParserException {
        // Parse attributes
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            // Names are lower-cased before matching, so Width and WIDTH both reach the width case.
            // The constants are already lower case.
            String name = xpp.getAttributeName(i).toLowerCase();
            String value = xpp.getAttributeValue(i);
            switch (name) {
                case TYPE:
                    type = value;
                    break;
                case WIDTH:
                    // A dimension whose attribute is absent stays at the int default 0. One that
                    // is present but not a valid int becomes -1.
                    width = getIntegerValue(value);
                    break;
                case HEIGHT:
                    height = getIntegerValue(value);
                    break;
                case BANDWIDTH:
                    bandwidth = getIntegerValue(value);
                    break;
                default:
                    processUnexpectedAttribute(name);
            }
        }

        // Parse text
        int event = getNextTextEvent();
        url = getXppText();

        finish(event, TAG);
    }

    /**
     * Parses a decimal int and returns -1 for null or anything Integer.parseInt rejects. For
     * example, "640" gives 640 and "640px" gives -1.
     */
    private int getIntegerValue(String value) {
        int returnValue;
        try {
            returnValue = Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            returnValue = -1;
        }
        return returnValue;
    }

}
