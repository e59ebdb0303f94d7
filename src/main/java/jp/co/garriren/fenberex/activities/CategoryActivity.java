/*
 * Shows the category list and hands the chosen category slug back to the news screen. The slug
 * starts from the launching intent and is replaced when the user taps a row. The toolbar button,
 * system back and a row tap all go through openNews, which starts NewsActivity and finishes this
 * screen. onResume reloads the stored categories so changes made in SortCategoryActivity show up.
 * It also records in the static categoriesChanged whether the list differs from the one loaded at
 * creation, and that flag picks which intent openNews sends.
 */
package jp.co.garriren.fenberex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import adapters.CategoryListAdapter;

import jp.co.garriren.fenberex.feature.news.NewsActivity;
import jp.co.garriren.fenberex.legacy.data.Category;
import jp.co.garriren.fenberex.legacy.utils.AnalyticsTracker;
import jp.co.garriren.fenberex.legacy.utils.CategoryUtils;

public class CategoryActivity extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView categoryList;
    public CategoryListAdapter adapter;

    /**
     * Static, so every instance shares its value and it outlives this activity.
     */
    public static boolean categoriesChanged;
    /**
     * Snapshot taken in onCreate; onResume compares the current list against it.
     */
    public List<Category> categories;

    /**
     * Enabled from construction, so system back always routes to openNews instead of just
     * finishing.
     */
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            openNews();
        }
    };

    public String selectedSlug;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        getOnBackPressedDispatcher().addCallback(backCallback);

        findViewById(R.id.toolbar_ic_left).setOnClickListener(view -> openNews());
        findViewById(R.id.btn_sort_category).setOnClickListener(this);
        final TextView title = findViewById(R.id.toolbar_title);
        title.setText(R.string.toolbar_title_category);

        selectedSlug = getIntent().getStringExtra("EXTRA_CATEGORY_SLUG");

        adapter = new CategoryListAdapter() {
            @Override
            public void onCategorySelected(Category item) {
                selectedSlug = item.getSlug();
                openNews();
            }
        };

        categoryList = findViewById(R.id.list_categories);
        categoryList.setAdapter(adapter);

        categories = CategoryUtils.loadCategories();
    }

    public final void openNews() {
        if (selectedSlug == null) {
            selectedSlug = "initialize";
        }

        // If the order is unchanged, the news screen gets a plain slug intent; otherwise it gets
        // an action intent that carries the slug and opens without animation.
        if (!categoriesChanged) {
            startActivity(NewsActivity.Companion.newIntent(
                    this,
                    selectedSlug == null ? "" : selectedSlug
            ));
        } else {
            startActivity(
                    new Intent(this, NewsActivity.class)
                            .putExtra("ACTION", 261)
                            .putExtra("EXTRA_ACTION_ID", selectedSlug)
                            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            );
        }

        finish();
        // Comes after finish so the slide-down exit animation applies to this closing screen.
        overridePendingTransition(R.anim.no_change, R.anim.anim_slide_down);
    }

    @Override
    public final void onResume() {
        super.onResume();

        final List<Category> latestCategoryList = CategoryUtils.loadCategories();
        // This is the adapter's own list, so after the refresh below it holds the latest
        // categories, not the old ones.
        final ArrayList items = adapter.items;
        if (!latestCategoryList.equals(items)) {
            adapter.items.clear();
            adapter.items.addAll(latestCategoryList);
            adapter.notifyDataSetChanged();
            // Returns the refreshed list to the top.
            categoryList.smoothScrollToPosition(0);
        }

        // Example: the stored order was A,B,C at creation and the user reordered it to B,A,C, so
        // items now holds B,A,C and this becomes true.
        categoriesChanged = !categories.equals(items);

        AnalyticsTracker.track(this, "すべての競技/all competion", "/allCompetitions/");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sort_category:
                startActivity(new Intent(this, SortCategoryActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_change);
                break;
        }
    }
}
