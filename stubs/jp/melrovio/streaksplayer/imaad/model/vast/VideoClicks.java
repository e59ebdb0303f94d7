// Stand-in for the STREAKS Player SDK's imaad.model.vast.VideoClicks (vendor AAR): a linear ad's click-through
// and click tracking URLs.
package jp.melrovio.streaksplayer.imaad.model.vast;

import java.io.Serializable;
import java.util.ArrayList;

import jp.melrovio.streaksplayer.imaad.model.TrackingEvent;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

public class VideoClicks implements Serializable {
    public String clickThrough;
    public ArrayList<Tracking> clickTrackings;
    public ArrayList<Tracking> customClicks;

    public VideoClicks(XMLObject xml) {
        clickThrough = xml.getTextOrDefault("ClickThrough", null);
        clickTrackings = Tracking.createFromXML(xml, "ClickTracking", TrackingEvent.unknown);
        customClicks = Tracking.createFromXML(xml, "CustomClick", TrackingEvent.unknown);
    }
}
