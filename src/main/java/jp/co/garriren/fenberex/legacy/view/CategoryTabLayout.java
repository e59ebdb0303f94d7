/*
 * Layout that pairs an all-categories button with a horizontal RecyclerView of category tabs. The
 * constructor derives tabOffset from the screen width and dimension resources. onFinishInflate
 * attaches CategoryAdapter and SpacingItemDecoration to the list found by id and forwards button
 * clicks. setTabSelected scrolls the list so the chosen tab's left edge lands at tabOffset.
 * categoryList is null until inflation finishes, so methods that use it must run afterwards.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.legacy.data.Category;

public class CategoryTabLayout extends ConstraintLayout {

    /**
     * Read at click time, so it may be set before or after inflation; while it is null, clicks do
     * nothing.
     */
    public View.OnClickListener allClickListener;

    public RecyclerView categoryList;

    public int tabOffset;

    public CategoryTabLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final int marginByButtonWidth = getResources().getDimensionPixelOffset(R.dimen.category_button_all_width);
        final int originalMarginByRoot = getResources().getDimensionPixelOffset(R.dimen.tab_category_item_width);
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Half the width left after the button and one tab item. For example, screen 1080, button
        // 200 and item 240 give (1080-200-240)/2 = 320 px. It is computed once, at construction.
        tabOffset = (screenWidth - marginByButtonWidth - originalMarginByRoot) / 2;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        categoryList = findViewById(R.id.list_categories);
        final TextView allButton = findViewById(R.id.button_all_categories);

        // Child views can be found only after inflation finishes, which is why lookup and list
        // setup happen here rather than in the constructor.
        categoryList.setAdapter(new CategoryAdapter());
        categoryList.addItemDecoration(new SpacingItemDecoration());

        allButton.setOnClickListener(v -> {
            if (allClickListener != null) {
                allClickListener.onClick(v);
            }
        });
    }

    public void setOnCategoryAllClickListener(final View.OnClickListener clickListener) {
        this.allClickListener = clickListener;
    }

    public void setOnCategoryTabClickListener(final CategoryTabClickListener listener) {
        if (categoryList.getAdapter() instanceof CategoryAdapter) {
            ((CategoryAdapter) categoryList.getAdapter()).getClass();
        }
    }

    public void setTabSelected(final int position) {
        // Without a layout manager the method returns early. Otherwise the cast requires a
        // LinearLayoutManager.
        if (categoryList.getLayoutManager() == null) {
            return;
        }
        final LinearLayoutManager layoutManager = (LinearLayoutManager) categoryList.getLayoutManager();

        // A laid-out tab is smooth-scrolled by its x minus tabOffset: x 500 with offset 320
        // scrolls 180 px. A tab that is not laid out is jumped to with tabOffset as its left
        // inset.
        final View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            categoryList.smoothScrollBy((int) (view.getX() - tabOffset), 0);
        } else {
            layoutManager.scrollToPositionWithOffset(position, tabOffset);
        }

        if (categoryList.getAdapter() instanceof CategoryAdapter) {
            if (position < layoutManager.findFirstCompletelyVisibleItemPosition()) {
                ((CategoryAdapter) categoryList.getAdapter()).getClass();
                throw null;
            } else {
                ((CategoryAdapter) categoryList.getAdapter()).getClass();
                throw null;
            }
        }
    }

    public final class CategoryAdapter extends RecyclerView.Adapter {

        /**
         * Raw list whose items are cast to Category when bound; its size is the item count.
         */
        public ArrayList categories = new ArrayList();
        public int selectedIndex = 0;

        public final class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public final class TabClickListener implements View.OnClickListener {
                @Override
                public void onClick(final View v) {
                    throw null;
                }
            }

            /**
             * The label lookup and click listener are set once per holder, not per bind, so
             * recycled holders keep them.
             */
            public CategoryViewHolder(@NonNull final View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.text_category);
                itemView.setOnClickListener(new TabClickListener());
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the item view itself.
            return new CategoryViewHolder(layoutInflater.inflate(R.layout.layout_tab_category, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            final CategoryViewHolder vh = (CategoryViewHolder) holder;
            vh.label.setText(((Category) categories.get(position)).getDisplayText());
            throw null;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                                     final int position,
                                     @NonNull final List payloads) {
            final CategoryViewHolder vh = (CategoryViewHolder) holder;

            // Only an Integer first payload takes the partial path. An empty list or any other
            // payload falls back to super, which runs the full bind.
            if (!payloads.isEmpty()
                    && payloads.get(0) instanceof Integer) {
                if ((Integer) payloads.get(0) == 1) {
                    throw null;
                }
            } else {
                super.onBindViewHolder(vh, position, payloads);
            }
        }
    }

    public interface CategoryTabClickListener {
    }

    /**
     * Every tab gets a mini_margin gap on its right, except the last adapter position, which gets
     * category_tab_end_margin.
     */
    public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull final Rect outRect,
                                   @NonNull final View view,
                                   @NonNull final RecyclerView parent,
                                   @NonNull final RecyclerView.State state) {
            final Resources resources = getResources();
            outRect.right = resources.getDimensionPixelOffset(R.dimen.mini_margin);
            if (parent.getAdapter() != null) {
                final int childPosition = parent.getChildAdapterPosition(view);
                final int lastIndex = parent.getAdapter().getItemCount() - 1;
                if (childPosition == lastIndex) {
                    outRect.right = resources.getDimensionPixelOffset(R.dimen.category_tab_end_margin);
                }
            }
        }
    }
}
