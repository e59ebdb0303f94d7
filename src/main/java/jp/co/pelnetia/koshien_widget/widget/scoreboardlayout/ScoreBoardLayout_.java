/*
 * Gives ScoreBoardLayout its view tree and wiring. Each constructor runs init_, which registers
 * this view through ViewInjector while its own injector is the static current one. onFinishInflate
 * inflates score_board_layout into this view once and notifies viewFinder_. bindViews takes a
 * ViewFinder to look up the children, fill the parent's view fields, attach the state, and set up
 * the inning list, the shadow updates and the team-name resize listeners.
 */
package jp.co.pelnetia.koshien_widget.widget.scoreboardlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.fenberex.R;

import jp.co.pelnetia.koshien_widget.widget.DetectResizeTextView;

import scoreboard.BottomSizeChangeListener;
import scoreboard.InningScrollListener;
import scoreboard.TopSizeChangeListener;

import viewaction.ViewLayoutAction;

import viewfinder.InjectionTarget;
import viewfinder.ViewFinder;

import injection.ViewInjector;

public final class ScoreBoardLayout_
        extends ScoreBoardLayout
        implements ViewFinder, InjectionTarget
{


    public ScoreBoardLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ScoreBoardLayout_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    public boolean viewInjected_ = false;

    public final ViewInjector viewFinder_ = new ViewInjector(7);


    // Registers this view while its own injector is the current one, then restores the previous
    public final void init_() {
        // Saving and restoring ViewInjector.current leaves the static slot as it was before this
        // view's injection.
        ViewInjector previous = ViewInjector.current;
        ViewInjector.current = viewFinder_;
        ViewInjector.injectInto(this);
        ViewInjector.current = previous;
    }

    @Override
    public final <T extends View> T findView(int id) {
        // ViewFinder lookups go through findViewById, so they search this view's own children.
        return findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        if (!viewInjected_) {
            viewInjected_ = true;
            // Passing this as the root adds the layout's children directly under this view.
            inflate(getContext(), R.layout.score_board_layout, this);

            viewFinder_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        teamNameTopView = ((DetectResizeTextView) finder.findView(R.id.team_name_top));
        teamNameBottomView = ((DetectResizeTextView) finder.findView(R.id.team_name_bottom));
        inningList = ((RecyclerView) finder.findView(R.id.inning_list));
        shadowLeft = ((View) finder.findView(R.id.shadow_left));
        shadowRight = ((View) finder.findView(R.id.shadow_right));
        totalScoreTopView = ((TextView) finder.findView(R.id.total_score_top));
        totalScoreBottomView = ((TextView) finder.findView(R.id.total_score_bottom));

        // Pairs with attach(null) in the parent's onDetachedFromWindow.
        state.attach(this);
        RecyclerView.ItemAnimator itemAnimator = inningList.getItemAnimator();
        // Turning off change animations lets updated innings rebind in place without the default
        // change animation.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) inningList.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The cast requires the inning list's layout manager to be a LinearLayoutManager, and
        // updateShadowVisibility reads positions from it.
        layoutManager = ((LinearLayoutManager) inningList.getLayoutManager());
        inningList.addOnScrollListener(new InningScrollListener(this));
        inningList.setNestedScrollingEnabled(true);
        // doOnNextLayout runs the action once, after the next layout of this view.
        ViewKt.doOnNextLayout(this, new ViewLayoutAction(this, 2));

        // Each team-name view gets its own listener, which is told when that view's size changes.
        teamNameTopView.setOnSizeChangedListener(new TopSizeChangeListener(this));
        teamNameBottomView.setOnSizeChangedListener(new BottomSizeChangeListener(this));
    }


}
