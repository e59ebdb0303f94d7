// Stand-in for the Brightcove SSAI plug-in's VmapXmlDataSource (com.brightcove.player:android-ssai-plugin, not served): parses a VMAP document from a file.
package com.brightcove.ssai.data.source;

import com.brightcove.iabparser.vmap.VMAP;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class VmapXmlDataSource {
    public VMAP getVmapXml(String fileName) throws XmlPullParserException, IOException {
        return VMAP.parse(new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8));
    }
}
