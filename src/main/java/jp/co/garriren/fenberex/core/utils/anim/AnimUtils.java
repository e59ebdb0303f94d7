/*
 * Slides a view vertically by exactly its own height. It wraps a single TranslateAnimation in an
 * AnimationSet and attaches the caller's listener to the set, so the caller learns when the slide
 * starts and ends.
 */
package jp.co.garriren.fenberex.core.utils.anim;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * スライドアニメーション
 */
public class AnimUtils {

    /**
     * スライドアップ(下から上へ)
     */
    public static void slideUp(
            View view, int duration, SimpleAnimationListener simpleAnimationListener) {
        AnimationSet animationSet = new AnimationSet(true);
        // Y goes from the view's height to 0. A 300 px tall view therefore starts 300 px below its
        // laid-out place and rises into it. A view not yet measured has height 0 and does not
        // move.
        TranslateAnimation animation = new TranslateAnimation(
                0, 0, view.getHeight(), 0);
        animation.setDuration(duration);
        animationSet.addAnimation(animation);
        animationSet.setAnimationListener(simpleAnimationListener);
        view.startAnimation(animationSet);
    }

    /**
     * スライドダウン(上から下へ)
     */
    public static void slideDown(
            View view, int duration, SimpleAnimationListener simpleAnimationListener) {
        AnimationSet animationSet = new AnimationSet(true);
        // Y goes from 0 down to the view's height. Because fillAfter is not set, the view is drawn
        // back at its laid-out place when the slide ends. Any hiding must happen in the listener.
        TranslateAnimation animation = new TranslateAnimation(
                0, 0, 0, view.getHeight());
        animation.setDuration(duration);
        animationSet.addAnimation(animation);
        animationSet.setAnimationListener(simpleAnimationListener);
        view.startAnimation(animationSet);
    }
}
