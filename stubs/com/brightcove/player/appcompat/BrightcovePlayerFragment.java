// Stand-in for the Brightcove appcompat plug-in's BrightcovePlayerFragment (com.brightcove.player:
// android-appcompat-plugin, not served): a fragment whose subclass puts its video view in baseVideoView.
package com.brightcove.player.appcompat;

import androidx.fragment.app.Fragment;

import com.brightcove.player.view.BaseVideoView;

public class BrightcovePlayerFragment extends Fragment {
    protected BaseVideoView baseVideoView;
}
