// Stand-in for the Brightcove OnceUX plug-in's IAB XppBase (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.impl;

import org.xmlpull.v1.XmlPullParser;

public class XppBase {
    protected final XmlPullParser xpp;

    public XppBase(XmlPullParser xpp) {
        this.xpp = xpp;
    }
}
