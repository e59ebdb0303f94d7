// Stand-in for the Brightcove SSAI plug-in's IAB parser Brightcove SSAI VMAP extension element (com.brightcove.player:android-ssai-plugin, not served): the
// Brightcove element of a VMAP extension (content URI and length, payload length...).
package com.brightcove.iabparser.ssai;

import org.xmlpull.v1.XmlPullParser;

public class BrightcoveSSAIExtension extends BrightcoveSSAI {
    private final String extensionName;

    public BrightcoveSSAIExtension(XmlPullParser xpp) {
        super(xpp);
        extensionName = xpp.getName();
    }

    @Override
    protected String getExtensionName() {
        return extensionName;
    }
}
