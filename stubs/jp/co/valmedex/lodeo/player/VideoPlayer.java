// Stands in for part of the LODEO in-feed video-ad SDK (jp.co.valmedex.lodeo; vendor code that no registry serves,
// of which the repo holds only some views): a plain ad stand-in with the members those views call. No ad is played.
package jp.co.valmedex.lodeo.player;

import jp.co.valmedex.lodeo.common.Block;

/** An ad's video player: the stand-in plays nothing, so it stays at 0 ms of 0 ms. */
public class VideoPlayer implements AudioControl {
    public boolean muted;
    public float volume = 1f;
    public Block<CustomMediaPlayer> onCompletion;
    public Block<Double> onPeriodicTime;

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setOnCompletionBlock(Block<CustomMediaPlayer> block) {
        onCompletion = block;
    }

    public void setOnPeriodicTimeForIntervalBlock(Block<Double> block) {
        onPeriodicTime = block;
    }
}
