/*
 * Detail screen whose toolbar shows a single title text view. Both setTitle overloads set the
 * text, then wait for a layout pass before positioning it. The CharSequence form centers the title
 * on the whole screen when it is narrow enough to clear the share button; otherwise it stretches
 * the title and aligns it to the end. The resource-id form only stretches it.
 */
package jp.co.garriren.fenberex.activities;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenberex.R;

import java.util.Stack;

public class DetailsActivity extends AbsDetailsActivity {

    public TextView titleView;
    public FrameLayout toolbarContent;

    @Override
    public final View createToolbarContent(FrameLayout toolbarContent) {
        // Kept so the layout listeners can compare the title's width with the container's width.
        this.toolbarContent = toolbarContent;
        View view = LayoutInflater.from(this).inflate(R.layout.view_toolbar_content_textview, toolbarContent, false);
        titleView = view.findViewById(android.R.id.title);
        final Stack stack = new Stack<Integer>();
        return view;
    }

    @Override
    public final void setTitle(CharSequence title) {
        // A title set before createToolbarContent has run is ignored.
        if (titleView == null) return;

        titleView.setText(title);

        DisplayMetrics metrics = new DisplayMetrics();
        final int screenWidth;
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // Widths are 0 before layout, so positioning waits for a layout pass. The listener removes
        // itself once the container has been laid out. Each setTitle call adds
        // another listener.
        this.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (titleView.getWidth() >= toolbarContent.getWidth()) {
                    if (toolbarContent.getWidth() > 0) titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }

                // Compares half the title width with the room between the screen center and the
                // share button. Example: a 1080 px screen, a 150 px button and a 400 px title give
                // 200 < 390, so the title's left edge is set to 340 minus the container's x. That
                // centers the title on the screen rather than in the container.
                if (titleView.getWidth() / 2 < screenWidth / 2 - getResources().getDimensionPixelOffset(R.dimen.share_article_button_width)) {
                    // setX is relative to the parent, so the container's own x offset is
                    // subtracted.
                    titleView.setX(((float) screenWidth - titleView.getWidth()) / 2 - toolbarContent.getX());
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleView.getLayoutParams();
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    titleView.setLayoutParams(params);
                    // The title is too wide to center without overlapping the button, so it fills
                    // the container and sits at its end.
                    titleView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                }
                titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public final void setTitle(int titleId) {
        if (titleView == null) return;

        titleView.setText(titleId);

        this.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (titleView.getWidth() >= toolbarContent.getWidth()) {
                    if (toolbarContent.getWidth() > 0) titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }

                // Unlike the CharSequence overload, no centering is tried; the title just fills
                // the container.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleView.getLayoutParams();
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                titleView.setLayoutParams(params);

                titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

}
