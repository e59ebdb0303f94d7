/*
 * Reads a ClientOptions element that holds four boolean flags as child elements, each read through
 * getElement by its tag name. After the child loop, each flag is passed to verifyNotNullOrDefault
 * with its fallback: false for the three remaining-time and remaining-ads flags, and true for
 * clientOnlyTracking. createWithDefaultValues assigns those same values directly on a new
 * instance.
 */
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * POJO for the ClientOptions.
 *
 */
public class ClientOptions extends XppBase {

    public static final String TAG = ClientOptions.class.getSimpleName();

    static final String VALUE_SHOW_AD_REMAINING_TIME = "showAdRemainingTime";
    static final String VALUE_SHOW_AD_BREAK_REMAINING_TIME = "showAdBreakRemainingTime";
    static final String VALUE_SHOW_NUMBER_OF_REMAINING_ADS = "showNumberOfRemainingAds";
    static final String VALUE_CLIENT_ONLY_TRACKING = "clientOnlyTracking";

    private Boolean showAdRemainingTime;
    private Boolean showAdBreakRemainingTime;
    private Boolean showNumberOfRemainingAds;
    private Boolean clientOnlyTracking;

    /**
     * Package-private factory that writes the defaults straight into the fields. Its values match
     * the fallbacks at the end of parse, so change the two together.
     */
    static ClientOptions createWithDefaultValues(XmlPullParser xpp) {
        ClientOptions clientOptions = new ClientOptions(xpp);
        clientOptions.showAdRemainingTime = false;
        clientOptions.showAdBreakRemainingTime = false;
        clientOptions.showNumberOfRemainingAds = false;
        clientOptions.clientOnlyTracking = true;

        return clientOptions;
    }

    public ClientOptions(XmlPullParser xpp) {
        super(xpp);
    }

    public Boolean getShowAdRemainingTime() {
        return showAdRemainingTime;
    }

    public Boolean getShowAdBreakRemainingTime() {
        return showAdBreakRemainingTime;
    }

    public Boolean getShowNumberOfRemainingAds() {
        return showNumberOfRemainingAds;
    }

    public Boolean getClientOnlyTracking() {
        return clientOnlyTracking;
    }

    @Override
    protected void parse() throws XmlPullParserException {
        int event = getNextElementEvent();
        // Consumes child start tags until some other event arrives. The name switch is exact and
        // case-sensitive, and unknown names go to processUnexpectedElement.
        while (event == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case VALUE_SHOW_AD_REMAINING_TIME:
                    showAdRemainingTime = getElement(VALUE_SHOW_AD_REMAINING_TIME, showAdBreakRemainingTime);
                    break;
                case VALUE_SHOW_AD_BREAK_REMAINING_TIME:
                    showAdBreakRemainingTime = getElement(VALUE_SHOW_AD_BREAK_REMAINING_TIME, showAdBreakRemainingTime);
                    break;
                case VALUE_SHOW_NUMBER_OF_REMAINING_ADS:
                    showNumberOfRemainingAds = getElement(VALUE_SHOW_NUMBER_OF_REMAINING_ADS, showNumberOfRemainingAds);
                    break;
                case VALUE_CLIENT_ONLY_TRACKING:
                    clientOnlyTracking = getElement(VALUE_CLIENT_ONLY_TRACKING, clientOnlyTracking);
                    break;
                default:
                    processUnexpectedElement(name);
            }

            event = getNextElementEvent();
        }

        // Runs after the loop, so each flag is checked against its fallback even when its element
        // was absent.
        showAdRemainingTime = verifyNotNullOrDefault(showAdRemainingTime, false);
        showAdBreakRemainingTime = verifyNotNullOrDefault(showAdBreakRemainingTime, false);
        showNumberOfRemainingAds = verifyNotNullOrDefault(showNumberOfRemainingAds, false);
        clientOnlyTracking = verifyNotNullOrDefault(clientOnlyTracking, true);

        // Receives the event that stopped the loop, with this class's simple name as the element
        // name.
        finish(event, TAG);
    }

}
