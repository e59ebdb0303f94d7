/*
 * Subclass that supplies this view's content: on the first onFinishInflate it inflates the table
 * layout into itself, then notifies its own tracker so onViewChanged binds resultContainer. init,
 * run from both constructors, registers this view as the listener under componentTracker. The
 * constructor must therefore come before inflation, and setPitchers is usable only after
 * onFinishInflate.
 */
package jp.co.pelnetia.koshien_widget.ui.game.gamedetail.tabplayersgrades.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenberex.R;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class ResultGameDetailView_ extends ResultGameDetailView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again, which would
     * duplicate every child view.
     */
    public boolean hasInflated = false;
    public final OnViewChangedNotifier componentTracker = new OnViewChangedNotifier();

    public ResultGameDetailView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        // registers this view while its own injector is the current one, then restores the previous one
        OnViewChangedNotifier tracker = componentTracker;
        // replaceNotifier returns the notifier that was current, kept here so it can be restored
        // once registration is done.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(tracker);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        if (!hasInflated) {
            hasInflated = true;
            // Passing this as the root attaches the inflated views as children of this
            // LinearLayout.
            View.inflate(getContext(), R.layout.layout_game_detail_plaeyer_grades_table_result, this);
            // Runs only after inflation, so the lookup in onViewChanged can find mRoot among the
            // new children.
            componentTracker.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // Binds the container that setPitchers fills with rows.
        this.resultContainer = (LinearLayout) finder.internalFindViewById(R.id.mRoot);
    }

    public ResultGameDetailView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
