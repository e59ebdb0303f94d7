/*
 * Animator update listener that copies each animated value into the held view's translationY. The
 * animator must use float values, or the cast fails.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.animation.ValueAnimator;
import android.view.View;

public final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    public final View view;

    public TranslationUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        view.setTranslationY((Float) animation.getAnimatedValue());
    }

}
