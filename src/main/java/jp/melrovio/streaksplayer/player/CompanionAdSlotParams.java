/*
 * Holds the settings for a companion ad slot: the ViewGroup it goes in, its width and height, and
 * an optional click listener. Size is fixed at construction, while the listener is set afterwards.
 */
package jp.melrovio.streaksplayer.player;

import android.view.ViewGroup;

public class CompanionAdSlotParams {
    /**
     * Integer.MAX_VALUE serves as a size marker for width or height; the single-argument
     * constructor uses it for both.
     */
    public static final int FLUID_SIZE = Integer.MAX_VALUE;

    public static final String TAG = "CompanionAdSlotParams";
    private ViewGroup companionAdSlot;


    /** CommpanionAdのサイズ幅 横幅。もっと大きく表示したい場合はFLUID_SIZEを指定*/
    private int width;
    /** CommpanionAdのサイズ高さ。縦幅　もっと大きく表示したい場合はFLUID_SIZEを指定*/
    private int height;


    /**
     * Stays null until setListener is called, and getListener returns it as is.
     */
    private Listener listener;


    public interface Listener {
        public void onCompanionAdClick();
    }


    public CompanionAdSlotParams(ViewGroup companionAdSlot) {
        this(companionAdSlot,
                FLUID_SIZE,
                FLUID_SIZE
        );

    }

    /**
     * Width and height are stored without checks, so zero or negative values pass through
     * unchanged.
     */
    public CompanionAdSlotParams(ViewGroup companionAdSlot, int width, int height) {
        this.companionAdSlot = companionAdSlot;

        this.width = width;
        this.height = height;
    }

    public ViewGroup getCompanionAdSlot() {
        return companionAdSlot;
    }

    public int getHeight() {
        return height;
    }

    public Listener getListener() {
        return listener;
    }

    public int getWidth() {
        return width;
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "CompanionAdSlotParams{" +
                "companionAdSlot=" + companionAdSlot +
                ", width=" + width +
                ", height=" + height +
                '}'+
                ""
        ;
    }
}
