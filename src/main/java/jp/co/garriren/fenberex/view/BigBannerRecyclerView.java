/*
 * Banner list whose content lives in a BigBannerDataAdapter created with this view. setBanners
 * forwards the list and insertion position only when the current adapter is a BigBannerAdapter;
 * otherwise the call does nothing.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.List;

import jp.co.garriren.fenberex.data.refactor.RefBanner;
import app.core.client.feature.banner.BigBannerDataAdapter;
import app.core.client.feature.adapter.BigBannerAdapter;

/**
 * ビックバナー用に表示されるRecyclerView
 */
public class BigBannerRecyclerView extends RecyclerView {

    public String slug;

    public BigBannerRecyclerView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the decoration and adapter
        // are installed once whichever is used.
        this(context, null);
    }

    public BigBannerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigBannerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addItemDecoration(new BannerItemDecoration());
        setAdapter(new BigBannerDataAdapter(this));
    }

    // データをセットするMethod
    public void setBanners(List<RefBanner> banners, int bigBannerInsertionPosition) {
        if (getAdapter() instanceof BigBannerAdapter) {
            ((BigBannerAdapter) getAdapter()).setBanners(banners, bigBannerInsertionPosition);
        }
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * このRecyclerViewに表示される要素のmarginを調整するItemDecoration
     */
    public class BannerItemDecoration extends ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Every item gets tiny_margin below; only adapter position 0 also gets default_margin
            // above, spacing the first banner from the top edge.
            outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
            if (parent.getAdapter() != null) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.default_margin);
                }
            }
        }
    }
}
