// Stand-in for the Brightcove SSAI plug-in's IAB parser VMAP (com.brightcove.player:android-ssai-plugin, not served): a VMAP document. The stand-in reads its extensions
// (the Brightcove SSAI element, preview thumbnails); ad breaks are not modelled, since ads are not rebuilt.
package com.brightcove.iabparser.vmap;

import com.brightcove.iabparser.common.Extensions;
import com.brightcove.iabparser.impl.XppBase;
import com.brightcove.iabparser.ssai.BrightcoveSSAIExtension;
import com.brightcove.iabparser.ssai.ThumbnailURL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

public class VMAP {
    private final String xml;
    private Extensions extensions;

    private VMAP(String xml) {
        this.xml = xml;
    }

    public static VMAP parse(String xml) throws XmlPullParserException, IOException {
        VMAP vmap = new VMAP(xml);
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new StringReader(xml));
        for (int event = xpp.next(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = xpp.getName().substring(xpp.getName().indexOf(':') + 1);
            if (name.equals("Extensions") && vmap.extensions == null) {
                vmap.extensions = new Extensions();
            } else if (name.equals("Brightcove") && vmap.extensions != null) {
                vmap.extensions.setBrightcoveSSAI(XppBase.parse(new BrightcoveSSAIExtension(xpp)));
            } else if (name.equals(ThumbnailURL.TAG) && vmap.extensions != null) {
                vmap.extensions.getThumbnailURLList().add(XppBase.parse(new ThumbnailURL(xpp)));
            }
        }
        return vmap;
    }

    public Extensions getExtensions() {
        return extensions;
    }

    @Override
    public String toString() {
        return xml;
    }
}
