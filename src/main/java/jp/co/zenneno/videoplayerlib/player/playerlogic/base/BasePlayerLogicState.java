/*
 * Holds the player's logic state in memory, starting at NOT_STARTED, behind a synchronized getter
 * and setter. It can also save the state to shared preferences through SharedPrefWrapper under a
 * single key and restore it from there, storing the enum's ordinal.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.base;

import android.content.Context;

import jp.co.zenneno.videoplayerlib.data.types.PlayerLogicStateType;
import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerLogicState;
import jp.co.zenneno.videoplayerlib.utils.SharedPrefWrapper;

public class BasePlayerLogicState implements PlayerLogicState {

    private PlayerLogicStateType playerLogicStateType = PlayerLogicStateType.NOT_STARTED;
    private static final String STR_KEY_PLAYER_STATE = "playerState";

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void setState(PlayerLogicStateType type) {
        playerLogicStateType = type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized PlayerLogicStateType getState() {
        return playerLogicStateType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveState(Context context) {
        SharedPrefWrapper pref = new SharedPrefWrapper(context);
        pref.putInt(STR_KEY_PLAYER_STATE, playerLogicStateType.ordinal());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadState(Context context) {
        SharedPrefWrapper pref = new SharedPrefWrapper(context);
        if (pref.checkExistKey(STR_KEY_PLAYER_STATE)) {
            // The saved ordinal indexes values() directly, so reordering or removing
            // PlayerLogicStateType constants changes what an already stored value means. A missing
            // key falls back to NOT_STARTED.
            playerLogicStateType = PlayerLogicStateType.values()[pref.getInt(STR_KEY_PLAYER_STATE)];
        } else {
            playerLogicStateType = PlayerLogicStateType.NOT_STARTED;
        }
    }
}
