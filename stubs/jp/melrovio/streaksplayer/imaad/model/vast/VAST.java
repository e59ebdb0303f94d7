// Stand-in for the STREAKS Player SDK's imaad.model.vast.VAST (vendor AAR): a VAST document (VAST 1's
// VideoAdServingTemplate too) and its first Ad.
package jp.melrovio.streaksplayer.imaad.model.vast;

import java.io.Serializable;

import jp.melrovio.streaksplayer.imaad.xml.XMLArray;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

public class VAST implements Serializable {
    public String version;
    public Ad ad;

    /** Takes the VAST element, or a parsed document whose root is one. */
    public VAST(XMLObject xml) throws XMLDomParseException {
        XMLObject root = xml.getObjectOrNull("VAST");
        if (root == null) {
            root = xml.getObjectOrNull("VideoAdServingTemplate");
        }
        if (root == null) {
            root = xml;
        }
        version = root.getStringOrDefault("version", null);
        XMLArray ads = root.getArrayOrNull("Ad");
        if (ads == null || ads.size() == 0) {
            throw new XMLDomParseException("no Ad in the VAST document");
        }
        ad = new Ad(ads.getObject(0));
    }
}
