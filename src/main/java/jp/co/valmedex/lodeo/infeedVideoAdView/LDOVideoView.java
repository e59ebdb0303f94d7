/*
 * Wraps a player container and exposes playback time, muting, volume and callback hooks over its
 * VideoPlayer. The time getters, setMuted and setVolume tolerate a missing container, but every
 * method that reaches the player throws a NullPointerException through Intrinsics.throwNpe when
 * the container's player is null. Completion callbacks are wrapped so that each end of playback
 * increments completionCount, and getTotalPlayedTime uses that count to add whole loops to the
 * current position.
 */
package jp.co.valmedex.lodeo.infeedVideoAdView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;

import jp.co.valmedex.lodeo.common.Block;

import jp.co.valmedex.lodeo.player.AudioControl;
import jp.co.valmedex.lodeo.player.CustomMediaPlayer;
import jp.co.valmedex.lodeo.player.PlayerContainer;
import jp.co.valmedex.lodeo.player.VideoPlayer;

public final class LDOVideoView extends RelativeLayout {


        public PlayerContainer playerHolder;


        /**
         * Starts true, and setMuted keeps it in step even while no container exists.
         */
        public boolean muted = true;

        public boolean playing;


        /**
         * Raised by the completion wrapper each time playback reaches its end, and multiplied by
         * the duration in getTotalPlayedTime.
         */
        public int completionCount;

        public boolean detached;
        /**
         * Written only when a volume is set while no container exists.
         */
        public float pendingVolume;
        public Block<Object> playerStatusBlock;


    public LDOVideoView(Context context, AttributeSet set){
        super(context, set);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public LDOVideoView(Context context, AttributeSet set, int i) {
        super(context, set, i);
        Intrinsics.checkNotNullParameter(context, "context");
    }


    public final double getCurrentTime() {
        if (this.playerHolder == null) {
            return 0.0;
        }
        VideoPlayer player = this.playerHolder.player;
        if (player == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The position comes in milliseconds and is divided by 1000.0F to give seconds, so 2500 ms
        // becomes 2.5.
        return player.getCurrentPosition() / 1000.0F;
    }

    public final double getDuration() {
        if (this.playerHolder == null) {
            return 0.0;
        }
        VideoPlayer player = this.playerHolder.player;
        if (player == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return player.getDuration() / 1000.0F;
    }


    public final double getTotalPlayedTime() {
        // For a 10 s ad at 2.5 s into its third pass, completionCount is 2, so the total is 2.5 +
        // 2 × 10 = 22.5 s.
        return this.getCurrentTime() + (double)this.completionCount * this.getDuration();
    }

    public final void setMuted(boolean value) {
        PlayerContainer holder = this.playerHolder;
        if (holder != null) {
            AudioControl player = holder.player;
            if (player == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            player.setMuted(value);
        }

        // The flag is updated even without a container, so it records the requested state.
        this.muted = value;
    }

    private void setPlaying(boolean value) {
        this.playing = value;
    }

    public final void setVolume(float value) {
        PlayerContainer holder = this.playerHolder;
        if (holder != null) {
            AudioControl player = holder.player;
            if (player == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            player.setVolume(value);
        } else {
            // With a container present the volume goes straight to the player and pendingVolume is
            // left unchanged.
            this.pendingVolume = value;
        }
    }

    public final void setOnStatusChangeBlock(Block<Object> playerStatusBlock) {
        this.playerStatusBlock = playerStatusBlock;
    }

    public final Block<Object> get_onPlayerStatusChangeBlock$lodeosdk_release() {
        return this.playerStatusBlock;
    }

    public final void set_onPlayerStatusChangeBlock$lodeosdk_release(Block<Object> playerStatusBlock) {
        this.playerStatusBlock = playerStatusBlock;
    }



    public final void setOnPlayerDidPlayToEndTimeListener(Block<CustomMediaPlayer> listener) {
        // A null listener detaches the completion block. Unlike the time getters, both a null
        // container and a null player throw here.
        if (listener == null) {
            PlayerContainer holder = this.playerHolder;
            if (holder == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            VideoPlayer player = holder.player;
            if (player == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            player.setOnCompletionBlock(null);
        } else {
            PlayerContainer holder = this.playerHolder;
            if (holder == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // Counts completed loops before forwarding to the listener.
            Block completionBlock = new Block() {
                @Override
                public void accept(Object o) {
                    CustomMediaPlayer mediaPlayer = (CustomMediaPlayer) o;
                    Intrinsics.checkNotNullParameter(mediaPlayer, "customMediaPlayer");
                    // The count rises before the listener runs, so a getTotalPlayedTime call
                    // inside the listener already includes this loop.
                    LDOVideoView.this.completionCount++;
                    listener.accept(mediaPlayer);
                }
            };
            VideoPlayer player = holder.player;
            if (player == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            player.setOnCompletionBlock(completionBlock);
        }

    }

    /**
     * Needs both a container and a player, and the block is handed straight to the player.
     */
    public final void setOnPeriodicTimeForIntervalBlock(Block<Double> block) {
        PlayerContainer holder = this.playerHolder;
        if (holder == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        VideoPlayer player = holder.player;
        if (player == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        player.setOnPeriodicTimeForIntervalBlock(block);
    }


    @Override
    public void onDetachedFromWindow() {
        // detached only ever goes from false to true; nothing in this class resets it on reattach.
        if (!this.detached) {
            this.detached = true;
        }

        super.onDetachedFromWindow();
    }
}
