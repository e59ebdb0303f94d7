/*
 * Base beacon logic: init pulls the Brightcove event emitter from the video view in the given
 * parameters, resets the polling flag and the beacon entity, and then calls registerEventHandlers
 * as a hook. The heartbeat start and stop methods and sendStartBeacon do nothing here, so beacon
 * behaviour comes only from subclasses that override them and the hook.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.base;

import android.content.Context;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

import io.reactivex.disposables.Disposable;

import jp.co.zenneno.videoplayerlib.data.entities.BeaconEntity;
import jp.co.zenneno.videoplayerlib.data.models.PlayerBeaconParams;
import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerBeacon;

public class BasePlayerBeacon implements PlayerBeacon {

    protected static final int INT_POLLING_BEACON_INTERVAL_SEC = 10;

    protected Context context;
    protected EventEmitter eventEmitter;
    protected PlayerBeaconParams playerBeaconParams;
    protected BeaconEntity beaconEntity;
    protected Disposable disposable;
    protected boolean isStartedPollingEvent;

    @Override
    public void init(PlayerBeaconParams param) {
        playerBeaconParams = param;
        BrightcoveExoPlayerVideoView playerVideoView = playerBeaconParams.videoView;
        eventEmitter = playerVideoView.getEventEmitter();
        isStartedPollingEvent = false;
        beaconEntity = new BeaconEntity();
        // Called last, so an overriding subclass finds the emitter, the params and a fresh entity
        // already set when it registers listeners.
        registerEventHandlers();
    }


    @Override
    public void startHeartbeatBeacon() {

    }

    @Override
    public void stopHeartbeatBeacon() {

    }

    @Override
    public void sendStartBeacon() {
    }

    protected void registerEventHandlers() {
    }



}
