// Stand-in for the Brightcove OnceUX plug-in's IAB VMAP (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.vmap;

import com.brightcove.iab.common.Extensions;
import com.brightcove.iab.impl.XppBase;

import org.xmlpull.v1.XmlPullParserException;

import java.util.ArrayList;
import java.util.List;

public class VMAP extends XppBase {
    private final String xml;
    private final List<AdBreak> adBreakList = new ArrayList<>();

    public VMAP(String xml) {
        super(null);
        this.xml = xml;
    }

    /** The stand-in reads no ad breaks or extensions from the document. */
    public void parse() throws XmlPullParserException {
        if (xml.trim().isEmpty()) {
            throw new XmlPullParserException("Empty VMAP document");
        }
    }

    public List<AdBreak> getAdBreakList() {
        return adBreakList;
    }

    public Extensions getExtensions() {
        return null;
    }
}
