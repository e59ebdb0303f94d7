/*
 * Inflates a row of tabs above a pager of articles and keeps the selected tab in step with the
 * pager's page. A tap on a tab goes through onClick, which expects a TextView tagged with its
 * Integer index, selects that tab and moves the pager. A page change, whether from a swipe or a
 * tap, goes through onPageSelected, which re-selects the matching tab and logs an analytics event.
 * currentIndex is the state both paths share, and it must always be a valid child index of
 * tabLayout.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.fenberex.R;

import analytics.AnalyticsLogger;

import jp.co.garriren.fenberex.legacy.utils.LegacyAnalytics;

import listener.GoToArticleListener;

import tracking.ActionTracker;

public class ItemCompetitionsView extends LinearLayout implements View.OnClickListener {

    public View itemView;
    public View rootLayout;
    public WrapContentViewPager articlesPager;
    public LinearLayout tabLayout;
    public GoToArticleListener goToArticleListener;
    /**
     * Index of the tab child that is currently selected; both paths deselect the child at this
     * index before moving on, so it must match an existing tab.
     */
    public int currentIndex;
    public int tabNumber;

    public ItemCompetitionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ItemCompetitionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("DefaultLocale")
    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        itemView = inflater.inflate(R.layout.item_competitions, this, true);
        rootLayout = itemView.findViewById(R.id.root_layout);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        articlesPager = (WrapContentViewPager) findViewById(R.id.articles_pager);
        articlesPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Deselecting the old tab before selecting the new one keeps exactly one tab
                // highlighted.
                tabLayout.getChildAt(currentIndex).setSelected(false);
                currentIndex = position;
                tabLayout.getChildAt(position).setSelected(true);
                // The page number in the label is 1-based; for example, tabNumber 2 and position 0
                // give "pickup_2-1".
                String event_label = String.format("%s_%d-%d", "pickup", tabNumber, position + 1);
                LegacyAnalytics.trackEvent(getContext(), "/", event_label, "tap", "change");
                ActionTracker.track("/", event_label, "tap", "change");
                AnalyticsLogger.logEvent(String.format("pickup_%d_%d__change", tabNumber, position + 1), null, null, null, null);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView && view.getTag() instanceof Integer) {
            tabLayout.getChildAt(currentIndex).setSelected(false);
            currentIndex = ((Integer) view.getTag()).intValue();
            tabLayout.getChildAt(currentIndex).setSelected(true);
            // When this changes the page, onPageSelected also runs; it deselects and re-selects
            // the same tab and logs the change event.
            articlesPager.setCurrentItem(currentIndex);
        }
    }

    /**
     * Only stores the index; it does not update the tab highlight or move the pager.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public void setOnGoToArticleListener(GoToArticleListener listener) {
        goToArticleListener = listener;
    }

    public void setTabNumber(int tabNumber) {
        this.tabNumber = tabNumber;
    }
}
