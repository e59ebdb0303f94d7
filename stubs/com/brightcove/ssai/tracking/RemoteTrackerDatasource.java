// Stand-in for the Brightcove SSAI plug-in's RemoteTrackerDatasource (com.brightcove.player:android-ssai-plugin, not served): where tracking beacons go.
// Ad tracking is not rebuilt: no beacon is sent.
package com.brightcove.ssai.tracking;

import com.brightcove.player.network.HttpService;

public final class RemoteTrackerDatasource {
    private RemoteTrackerDatasource() {
    }

    public static RemoteTrackerDatasource create(HttpService httpService) {
        return new RemoteTrackerDatasource();
    }
}
