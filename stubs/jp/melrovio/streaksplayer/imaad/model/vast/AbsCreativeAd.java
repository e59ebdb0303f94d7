// Stand-in for the STREAKS Player SDK's imaad.model.vast.AbsCreativeAd (vendor AAR): what a VAST creative's
// Linear, NonLinear or Companion ad shares, its tracking events.
package jp.melrovio.streaksplayer.imaad.model.vast;

import java.io.Serializable;
import java.util.ArrayList;

import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

public abstract class AbsCreativeAd implements Serializable {
    public ArrayList<Tracking> trackingEvents = new ArrayList<>();

    protected AbsCreativeAd() {
    }

    protected AbsCreativeAd(XMLObject xml) {
        if (xml.getObjectOrNull("TrackingEvents") != null) {
            trackingEvents = Tracking.createFromXML(xml, "Tracking", null);
        }
    }
}
