/*
 * Supplies the playback logic components, and each factory method returns a new concrete instance,
 * so separate calls never share objects.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.logics;

import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerBeacon;
import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerComponentFactory;
import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerCuePoint;
import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerLogicState;
import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerUrlConverter;
import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerVideoEvent;

public class PlayerComponent implements PlayerComponentFactory {
    public PlayerComponent() {
    }
    @Override
    public PlayerBeacon createPlayerBeacon() { return new ConcretePlayerBeacon(); }

    @Override
    public PlayerBeacon createPlayerPlayStreamLogBeacon() {
        return new ConcretePlayerPlayLogBeacon();
    }

    @Override
    public PlayerUrlConverter createPlayerUrlConverter() {
        return new ConcretePlayerUrlConverter();
    }

    @Override
    public PlayerCuePoint createPlayerCuePoint() {
        return new ConcretePlayerCuePoint();
    }

    /**
     * The returned object has no handlers yet; init must be called with the view contract,
     * listener, video view, params and state before it reports any events.
     */
    @Override
    public PlayerVideoEvent createPlayerVideoEvent() {
        return new ConcretePlayerVideoEvent();
    }

    @Override
    public PlayerLogicState createPlayerLogicState() {
        return new ConcretePlayerLogicState();
    }
}
