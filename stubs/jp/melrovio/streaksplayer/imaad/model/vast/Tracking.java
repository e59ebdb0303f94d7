// Stand-in for the STREAKS Player SDK's imaad.model.vast.Tracking (vendor AAR): one tracking URL of a VAST or
// VMAP document and the event it is sent on.
package jp.melrovio.streaksplayer.imaad.model.vast;

import java.io.Serializable;
import java.util.ArrayList;

import jp.melrovio.streaksplayer.imaad.model.TrackingEvent;
import jp.melrovio.streaksplayer.imaad.xml.XMLArray;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

public class Tracking implements Serializable {
    public final TrackingEvent event;
    public final String url;

    public Tracking(TrackingEvent event, String url) {
        this.event = event;
        this.url = url;
    }

    /**
     * The parent's elements of the given name, or those in its TrackingEvents element. Without an event, each
     * element's "event" attribute names it.
     */
    public static ArrayList<Tracking> createFromXML(XMLObject parent, String name, TrackingEvent event) {
        ArrayList<Tracking> trackings = new ArrayList<>();
        XMLArray elements = parent.getArrayOrNull(name);
        if (elements == null) {
            XMLObject trackingEvents = parent.getObjectOrNull("TrackingEvents");
            elements = trackingEvents == null ? null : trackingEvents.getArrayOrNull(name);
        }
        if (elements == null) {
            return trackings;
        }
        for (Object element : elements) {
            XMLObject xml = (XMLObject) element;
            TrackingEvent type = event != null ? event
                    : TrackingEvent.fromString(xml.getStringOrDefault("event", null));
            trackings.add(new Tracking(type, xml.getText()));
        }
        return trackings;
    }
}
