// Stand-in for the STREAKS Player SDK's imaad.model.vast.Creative (vendor AAR): one Creative of a VAST Ad, its
// linear ad if it has one, and whether it has been shown.
package jp.melrovio.streaksplayer.imaad.model.vast;

import java.io.Serializable;

import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

public class Creative implements Serializable {
    public String id;
    public int sequense;
    public LinearAd linearAd;
    private boolean appeared;

    private Creative() {
    }

    public Creative(XMLObject xml) throws XMLDomParseException {
        id = xml.getStringOrDefault("id", null);
        sequense = xml.getIntOrDefault("sequence", 0);
        XMLObject linear = xml.getObjectOrNull("Linear");
        if (linear != null) {
            linearAd = new LinearAd(linear);
        }
    }

    public static Creative createFromVideoLinearAd(LinearAd linearAd) {
        Creative creative = new Creative();
        creative.linearAd = linearAd;
        return creative;
    }

    public boolean isAppeared() {
        return appeared;
    }

    public void setAppeared() {
        appeared = true;
    }
}
