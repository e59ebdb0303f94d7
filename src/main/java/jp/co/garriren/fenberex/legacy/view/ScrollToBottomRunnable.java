/*
 * Runnable that scrolls the held NestedScrollView to its bottom with fullScroll(FOCUS_DOWN), meant
 * to be posted so it runs after the current callback.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.view.View;

import androidx.core.widget.NestedScrollView;

public final class ScrollToBottomRunnable implements Runnable {
    public final NestedScrollView scrollView;

    public ScrollToBottomRunnable(NestedScrollView view) {
        scrollView = view;
    }

    @Override
    public final void run() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

}
