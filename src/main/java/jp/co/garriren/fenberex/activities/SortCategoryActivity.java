/*
 * Lets the user reorder categories by dragging. It loads the stored list into a
 * SortCategoryAdapter, with itself as the edit listener, and attaches an ItemTouchHelper driven by
 * SortCallback. System back and the toolbar button both finish with a slide-out to the right,
 * which reverses the slide-in CategoryActivity uses to open this screen.
 */
package jp.co.garriren.fenberex.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.List;

import jp.co.garriren.fenberex.legacy.data.Category;
import jp.co.garriren.fenberex.legacy.utils.AnalyticsTracker;
import jp.co.garriren.fenberex.legacy.utils.CategoryUtils;

import sorting.CategoryEditListener;
import sorting.SortCallback;

public class SortCategoryActivity extends AppCompatActivity implements CategoryEditListener {
    public final static int NO_FLAGS = 0;

    public ItemTouchHelper itemTouchHelper;

    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            finish();
            overridePendingTransition(R.anim.no_change, R.anim.slide_out_right);
        }
    };

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_category);
        getOnBackPressedDispatcher().addCallback(backCallback);

        // onBackPressed goes through the dispatcher, so this reaches backCallback and gets the
        // same exit animation.
        findViewById(R.id.toolbar_ic_left).setOnClickListener(view -> onBackPressed());
        final TextView title = findViewById(R.id.toolbar_title);
        title.setText(R.string.toolbar_title_sort_category);

        final List<Category> categories = CategoryUtils.loadCategories();
        final SortCategoryAdapter adapter = new SortCategoryAdapter(categories, this);

        final RecyclerView categoryList = findViewById(R.id.list_categories);
        categoryList.setAdapter(adapter);
        // Tells RecyclerView that its own size does not depend on the adapter's content, so item
        // changes skip a full relayout.
        categoryList.setHasFixedSize(true);

        final ItemTouchHelper.Callback callback = new SortCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        // Attaching connects the helper's touch handling to the list; without it, drags do
        // nothing.
        itemTouchHelper.attachToRecyclerView(categoryList);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.track(this, "すべての競技/all competion", "/allCompetitions/setting/");
    }
}
