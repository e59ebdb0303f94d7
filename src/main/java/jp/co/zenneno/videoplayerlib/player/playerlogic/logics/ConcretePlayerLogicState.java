/*
 * Guards the base class's state saving and loading so that a null Context makes both calls return
 * without doing anything.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.logics;

import android.content.Context;

import jp.co.zenneno.videoplayerlib.player.playerlogic.base.BasePlayerLogicState;

public class ConcretePlayerLogicState extends BasePlayerLogicState {

    @Override
    public void saveState(Context context) {
        if (context == null) {
            return;
        }
        super.saveState(context);
    }

    @Override
    public void loadState(Context context) {
        if (context == null) {
            return;
        }
        super.loadState(context);
    }
}
