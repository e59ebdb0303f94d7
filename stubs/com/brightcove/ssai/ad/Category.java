// Stand-in for the Brightcove SSAI plug-in's ad Category (com.brightcove.player:android-ssai-plugin, not served).
package com.brightcove.ssai.ad;

public enum Category { AD, SLATE }
