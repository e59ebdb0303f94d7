/*
 * Horizontal strip of thumbnail icons, one per ViewPager page, whose images come from urlList.
 * setViewPager binds the pager and registers this view as its page change listener, and setListUrl
 * stores the URLs; both rebuild the icons through populateIndicators, which reads viewPager and so
 * needs the pager bound first. Selection from a swipe, an icon click or setCurrentItem flows into
 * setCurrentItem, which marks the selected icon, shrinks the others and posts a scroll toward the
 * chosen icon. Page events are then forwarded to an optional outside listener.
 */
package jp.co.garriren.fenberex.legacy.view.pager;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import iconindicator.IconIndicatorListener;
import iconindicator.ScrollToChildRunnable;

import v1.c_2;

import yd.a_2;

public class IconPageIndicator extends HorizontalScrollView implements
        OnPageChangeListener {

    /**
     * Scale for every icon that is not selected, e.g. 0.9 shrinks a 100 px icon to 90 px, while
     * the selected icon is reset to 1.
     */
    public static final Float unselectedScale = 0.9f;

    public final LinearLayout itemContainer;
    public int currentItem;
    public OnPageChangeListener pageChangeListener;
    public ViewPager viewPager;
    public Runnable scrollRunnable;
    public List<String> urlList = new ArrayList<String>();
	public IconIndicatorListener iconIndicatorListener;


    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        // The container is padded by half the screen width on each side, e.g. 540 px on a 1080 px
        // screen, leaving room to scroll the first and last icons away from the edges.
        itemContainer = new LinearLayout(context);
        if (getContext() != null) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int paddingScrool = displayMetrics.widthPixels / 2;
            itemContainer.setPadding(paddingScrool, 0, paddingScrool, 0);
        }

        addView(itemContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY));
    }

    public void populateIndicators() {
        // A rebuild happens only when page count and URL count match; e.g. 5 pages with 3 URLs
        // keeps the old icons, so get(i) below never runs past the list.
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() != urlList.size()) {
            return;
        }
        itemContainer.removeAllViews();

        int count = viewPager.getAdapter().getCount();

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            // Inflated with attachToRoot false so the item keeps the container's layout params and
            // is added explicitly on the next lines.
            final View item = inflater.inflate(R.layout.item_icon_detail_article_indicator, itemContainer, false);
            ImageView thumb = (ImageView) item.findViewById(R.id.img_small);
            itemContainer.addView(item);
            // Skip image loading when the hosting activity is already destroyed
            Context context = getContext();
            boolean notDestroy = true;
            if (context instanceof Activity) {
                notDestroy = !((Activity) context).isDestroyed();
            }
            if (notDestroy) {
                // Loads URL i into this icon's image through the a_2 chain, with the placeholder
                // drawable set.
                a_2.a(getContext())
                        .w(urlList.get(i))
                        .u(R.drawable.ic_indicator_placeholder)
                        .c()
                        .X()
                        .g0(c_2.b())
                        .M(thumb);

            }
            // The index is looked up at click time rather than captured from i, so it stays
            // correct after the icons are rebuilt; the listener is notified before the pager
            // moves.
            item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					iconIndicatorListener.onIconClick(itemContainer.indexOfChild(item));
					viewPager.setCurrentItem(itemContainer.indexOfChild(item));
				}
			});
        }
        // Clamps a stale selection after a shrink, e.g. currentItem 7 with 5 pages becomes 4; with
        // zero pages it is left unchanged.
        if (currentItem >= count && count > 0) {
            currentItem = count - 1;
        }
        setCurrentItem(currentItem);
        requestLayout();
    }

    public List<String> getUrlList() {
        return urlList;
    }

    /**
     * Reposts any pending scroll on reattach, since posted runnables are dropped while the view is
     * off the window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Jumps the pager without animation, then walks all icons so exactly the one at item is marked
     * selected; an out-of-range item leaves none selected and posts no scroll.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        currentItem = item;
        viewPager.setCurrentItem(item, false);

        int tabCount = itemContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = itemContainer.getChildAt(i);
            boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                View itemChild = itemContainer.getChildAt(item);

                // The earlier scroll is cancelled so only the newest selection's scroll runs.
                if(scrollRunnable != null) { removeCallbacks(scrollRunnable); }
                scrollRunnable = new ScrollToChildRunnable(this, itemChild);
                post(scrollRunnable);

                child.findViewById(R.id.img_small).setScaleX(1f);
                child.findViewById(R.id.img_small).setScaleY(1f);
            } else {

                child.findViewById(R.id.img_small).setScaleX(unselectedScale);
                child.findViewById(R.id.img_small).setScaleY(unselectedScale);
            }
        }
    }

    public void setIconIndicatorListener(IconIndicatorListener iconIndicatorListener) {
        this.iconIndicatorListener = iconIndicatorListener;
    }

    public void setListUrl(List<String> urlList) {
        this.urlList = urlList;
        populateIndicators();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Rebinding the same pager does nothing. Otherwise the old pager's listener is cleared, and
     * the new pager must already have an adapter.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }

        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        populateIndicators();
    }

}
