// Stand-in for the Brightcove SSAI plug-in's VAST parser AdVerifications (com.brightcove.player:android-ssai-plugin, not served). VAST documents are
// not parsed by the stand-in (ads are not rebuilt); the type is what the plug-in's code reads of one.
package com.brightcove.iabparser.vast;

import java.util.List;

public interface AdVerifications {
    List<Verification> getVerifications();
}
