/*
 * Shows a horizontal strip of category tabs beside an "all categories" button, and keeps exactly
 * one tab marked as selected. onFinishInflate creates the list's adapter and spacing decoration,
 * so setCategories, setOnCategoryTabClickListener and setTabSelected only work after inflation.
 * The inner adapter holds the selection state: one boolean per category plus the selected index. A
 * tab tap and setTabSelected both clear the old index and set the new one, then notify with
 * payload 1, so the payload bind animates the height change instead of doing a full rebind.
 * setTabSelected also scrolls the list so the chosen tab sits at tabScrollOffset.
 */
package jp.co.garriren.fenberex.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.data.Category;

/**
 * 記事一覧のカテゴリタブ領域
 */
public class CategoryTabLayout extends ConstraintLayout {

    /** カテゴリタブ選択イベントリスナー */
    public interface OnCategoryTabSelectedListener {
        /**
         * カテゴリをタップした際のイベントを受け取る
         * @param index タブの位置
         */
        void onCategoryTabSelected(int index);
    }

    /**
     * Assigned in onFinishInflate and null before that, so every method that reads it needs the
     * view to be inflated first.
     */
    public RecyclerView categoriesList;
    public OnClickListener onCategoryAllClickListener;
    /** タブアイテムのスクロールオフセット */
    public int tabScrollOffset;

    public CategoryTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Half of the screen width that is left after one "all" button and one tab, so a tab
        // placed at this x has equal space on each side. For example, (1080 - 200 - 240) / 2 =
        // 320.
        tabScrollOffset = (getResources().getDisplayMetrics().widthPixels -
                getResources().getDimensionPixelOffset(R.dimen.category_button_all_width) -
                getResources().getDimensionPixelOffset(R.dimen.tab_category_item_width)) / 2;
    }

    /**
     * Rebuilds the flags to match the new list size and re-marks the current selectedPosition,
     * which must be below the new size.
     */
    public void setCategories(List<Category> categories) {
        if (categoriesList.getAdapter() instanceof CategoryTabAdapter) {
            CategoryTabAdapter tabAdapter = ((CategoryTabAdapter) categoriesList.getAdapter());
            tabAdapter.categories = categories;
            tabAdapter.selectedStates = new boolean[categories.size()];
            tabAdapter.selectedStates[tabAdapter.selectedPosition] = true;
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wires the views from the inflated layout; the adapter created here is the one the other
     * methods reach through instanceof checks.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        categoriesList = findViewById(R.id.list_categories);

        TextView allCategoriesButton = findViewById(R.id.button_all_categories);

        CategoryTabAdapter categoryTabAdapter = new CategoryTabAdapter();
        categoriesList.setAdapter(categoryTabAdapter);
        // Adds the right-hand spacing between tabs, with a wider gap after the last one.
        categoriesList.addItemDecoration(new CategoryTabItemDecoration());

        // The field is read at click time, so the listener can be set or replaced after inflation;
        // a null listener makes the click do nothing.
        allCategoriesButton.setOnClickListener(v -> {
            if (onCategoryAllClickListener != null) {
                onCategoryAllClickListener.onClick(v);
            }
        });
    }

    public void setOnCategoryAllClickListener(OnClickListener listener) {
        onCategoryAllClickListener = listener;
    }

    /**
     * Stores the listener on the adapter, because the tab click handler reads it from there.
     */
    public void setOnCategoryTabClickListener(OnCategoryTabSelectedListener tabClickListener) {
        if (categoriesList.getAdapter() instanceof CategoryTabAdapter) {
            ((CategoryTabAdapter) categoriesList.getAdapter()).tabClickListener = tabClickListener;
        }
    }

    /**
     * Scrolls the list to the given tab, then moves the selection to it. This does not call the
     * tab listener; only a tap on a tab does that.
     */
    public void setTabSelected(int tabPosition) {

        if (categoriesList.getLayoutManager() == null) return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) categoriesList.getLayoutManager();
        // Returns null when the item has no attached view. That case falls back to a direct
        // positioned scroll.
        View targetView = layoutManager.findViewByPosition(tabPosition);
        if (targetView != null) {
            // 表示されている場合はスムーススクロールで移動する
            categoriesList.smoothScrollBy((int) (targetView.getX() - tabScrollOffset), 0);
        } else {
            // 表示されていない場合はデフォルトスクロール
            layoutManager.scrollToPositionWithOffset(tabPosition, tabScrollOffset);
        }


        if (categoriesList.getAdapter() instanceof CategoryTabAdapter) {
            // Before the first fully visible item, a full rebind sets both heights at once.
            // Otherwise the old and new items get payload 1 and animate.
            if (tabPosition < layoutManager.findFirstCompletelyVisibleItemPosition()) {
                // 見えていない場合はアニメーションさせない
                ((CategoryTabAdapter) categoriesList.getAdapter()).selectedStates[
                        ((CategoryTabAdapter) categoriesList.getAdapter()).selectedPosition] = false;
                ((CategoryTabAdapter) categoriesList.getAdapter()).selectedPosition = tabPosition;
                ((CategoryTabAdapter) categoriesList.getAdapter()).selectedStates[tabPosition] = true;
                ((CategoryTabAdapter) categoriesList.getAdapter()).notifyDataSetChanged();
            } else {
                ((CategoryTabAdapter) categoriesList.getAdapter()).selectedStates[
                        ((CategoryTabAdapter) categoriesList.getAdapter()).selectedPosition] = false;
                ((CategoryTabAdapter) categoriesList.getAdapter()).notifyItemChanged(
                        ((CategoryTabAdapter) categoriesList.getAdapter()).selectedPosition, 1);
                ((CategoryTabAdapter) categoriesList.getAdapter()).selectedPosition = tabPosition;
                ((CategoryTabAdapter) categoriesList.getAdapter()).selectedStates[tabPosition] = true;
                ((CategoryTabAdapter) categoriesList.getAdapter()).notifyItemChanged(tabPosition, 1);
            }
        }
    }

    /**
     * Holds the category list, the per-item selected flags and the selected index, which both the
     * tab click handler and setTabSelected update.
     */
    public class CategoryTabAdapter extends RecyclerView.Adapter {

        public List<Category> categories = new ArrayList<>();
        /**
         * Stays null until setCategories. The initial list is empty, so no item is bound and the
         * array is not read before then.
         */
        public boolean[] selectedStates;
        /**
         * Index of the one true entry in selectedStates; it must stay in step with that array.
         */
        public int selectedPosition = 0;
        public OnCategoryTabSelectedListener tabClickListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new CategoryViewHolder(layoutInflater.inflate(R.layout.layout_tab_category,
                    parent, false));
        }

        /**
         * Full bind that sets the title, the selected state and a fixed height chosen from the
         * selected flag, with no animation.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
            categoryViewHolder.titleView.setText(categories.get(position).getDisplayText());
            categoryViewHolder.itemView.setSelected(selectedStates[position]);
            categoryViewHolder.titleView.getLayoutParams().height = getResources().getDimensionPixelOffset(
                    selectedStates[position] ? R.dimen.category_tab_height_selected : R.dimen.category_tab_height_unselected);
            // Needed because the layout params height is changed in place, and that alone does not
            // trigger a new layout.
            categoryViewHolder.titleView.requestLayout();
        }

        /**
         * For payload 1, animates the title height from the opposite state to the current one. A
         * newly selected tab grows from the unselected height to the selected height over 150 ms,
         * and the old tab shrinks the other way.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // Only the first payload is checked; an Integer payload other than 1 does nothing.
            if (!payloads.isEmpty() && payloads.get(0) instanceof Integer) {
                if ((int) payloads.get(0) == 1) {

                    viewHolder.itemView.setSelected(selectedStates[position]);

                    View targetView = viewHolder.titleView;
                    ValueAnimator heightAnim = ValueAnimator.ofInt(
                            getResources().getDimensionPixelOffset(selectedStates[position] ?
                                    R.dimen.category_tab_height_unselected : R.dimen.category_tab_height_selected),
                            getResources().getDimensionPixelOffset(selectedStates[position] ?
                                    R.dimen.category_tab_height_selected : R.dimen.category_tab_height_unselected)
                    ).setDuration(150);
                    heightAnim.addUpdateListener(valueAnimator -> {
                        targetView.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                        targetView.requestLayout();
                    });
                    // The single animator is wrapped in a set only so that the accelerate
                    // interpolator can be applied.
                    AnimatorSet set = new AnimatorSet();
                    set.setInterpolator(new AccelerateInterpolator());
                    set.play(heightAnim);
                    set.start();
                }
            } else {
                // The base class routes this to the two-argument bind, so any other payload gets a
                // full bind.
                super.onBindViewHolder(viewHolder, position, payloads);
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.text_category);
                itemView.setOnClickListener(new TabClickListener());
            }

            public class TabClickListener implements OnClickListener {
                @Override
                public void onClick(View v) {

                    // The position can be NO_POSITION while an adapter update is pending;
                    // returning early keeps -1 from being used as an index.
                    int position = getAdapterPosition();

                    if (position == RecyclerView.NO_POSITION) return;

                    // The old tab is cleared and notified first, so it animates back.
                    selectedStates[selectedPosition] = false;
                    // Tapping the already selected tab clears and resets the same index, so the
                    // listener is still called with that position.
                    notifyItemChanged(selectedPosition, 1);

                    selectedPosition = position;

                    selectedStates[selectedPosition] = true;
                    notifyItemChanged(selectedPosition, 1);

                    // Called after the state is updated, so the listener sees the new
                    // selectedPosition.
                    if (tabClickListener != null) {
                        tabClickListener.onCategoryTabSelected(selectedPosition);
                    }
                }
            }
        }
    }

    /**
     * Gives every tab a mini_margin on its right, and the last tab a category_tab_end_margin in
     * its place.
     */
    public class CategoryTabItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                      RecyclerView.State state) {

            // This default is applied first; the branch below replaces it for the final item.
            outRect.right = getResources().getDimensionPixelOffset(R.dimen.mini_margin);

            if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) ==
                    parent.getAdapter().getItemCount() - 1) {
                // 最後のアイテムには右マージンをつける
                outRect.right = getResources().getDimensionPixelOffset(R.dimen.category_tab_end_margin);
            }
        }
    }
}
