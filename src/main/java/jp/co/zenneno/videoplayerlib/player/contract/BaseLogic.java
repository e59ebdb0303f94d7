/*
 * Declares the fragment lifecycle and picture-in-picture callbacks that an implementing player
 * logic must handle.
 */
package jp.co.zenneno.videoplayerlib.player.contract;

public interface BaseLogic {
    public void fragmentOnResume();

    public void fragmentOnPause();

    public void fragmentOnDestroy();

    public void fragmentOnStop();

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode);
}
