/*
 * RecyclerView for large banners that installs its own adapter and a margin decoration when
 * constructed. The two-argument constructor delegates with style 0, so both paths set these up.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

public class BigBannerRecyclerView extends RecyclerView {
    public BigBannerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigBannerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addItemDecoration(new MarginItemDecoration());
        setAdapter(new BigBannerAdapter(this));
    }

    public void setSlug(String slug) {

    }

    public final class MarginItemDecoration extends ItemDecoration {

        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
            // Every item gets a tiny bottom margin. Only the item at adapter position 0 also gets
            // a default top margin, so the list starts with a gap. An item being removed has
            // NO_POSITION here and gets no top margin.
            if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == 0) {
                outRect.top = getResources().getDimensionPixelOffset(R.dimen.default_margin);
            }
        }
    }
}
