/*
 * Reads an Impression element that carries a tracker URL and the time to call it, both as
 * attributes. parse accepts them only as exactly two attributes in the order url then time. It
 * also keeps the URL as a URI and the time as an int, then calls finish with the Impression name.
 */
package com.brightcove.iabparser.ssai;

import android.util.Log;

import com.brightcove.iabparser.impl.XppBase;

import java.net.URI;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Impression tag
 *
 */
public class UnicornImpression extends XppBase {

    private static final String ATTR_URL_NAME = "url";

    private static final String ATTR_TIME_NAME = "time";

    // The Impression tracker URL
    private String url;

    private URI urlAsUri;

    // The time at which this Impression URL should be accessed
    private String time;

    private int timeAsInt;

    public UnicornImpression(XmlPullParser xpp) {
        super(xpp);
    }

    public String getUrl() {
        return url;
    }

    public URI getUrlAsUri() {
        return urlAsUri;
    }

    public String getTime() {
        return time;
    }

    public int getTimeAsInt() {
        return timeAsInt;
    }

    @Override
    protected final void parse() throws XmlPullParserException {
        // Attribute order matters: time before url, or any third attribute, fails this check.
        if (xpp.getAttributeCount() == 2 &&
                xpp.getAttributeName(0).equals(ATTR_URL_NAME) &&
                xpp.getAttributeName(1).equals(ATTR_TIME_NAME)) {
            // Should have exactly two attribute - url and time
            url = xpp.getAttributeValue(0);
            // An empty or missing URL gives a null URI and skips validateUri.
            urlAsUri = url == null || url.isEmpty() ? null : validateUri("UnicornImpression", url);
            time = xpp.getAttributeValue(1);
            // An empty or missing time becomes -1; otherwise validateInt turns the text into the
            // int.
            timeAsInt = time == null || time.isEmpty() ? -1 : validateInt("UnicornImpression", "time", time, true);
        } else {
            // On this path all four fields keep their initial null or 0 values, and finish still
            // runs below.
            Log.e(TAG, "There must be two, and only two attributes: \"url\" and \"time\".", null);
        }
        finish("Impression");
    }
}
