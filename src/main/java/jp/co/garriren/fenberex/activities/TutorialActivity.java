/*
 * Runs a five-page swipeable tutorial. onCreate builds the page list, serialises each page to JSON
 * as the argument of its own page fragment, and gives the fragments to a pager adapter. A row of
 * dot badges, one per page and tagged with its index, is built before the pager is wired.
 * updatePage, called for page 0 and then on every page selection, recolours those dots and
 * switches the next button's style and label. The next button's listener receives this activity
 * and can reach viewPager, tutorialPages and updatePage through their public access.
 */
package jp.co.garriren.fenberex.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.Util;

import app.client.shared.core.adapter.TutorialPagerAdapter;
import app.client.shared.core.fragment.TutorialPageFragment;
import app.client.shared.core.listener.TutorialNextClickListener;

public class TutorialActivity extends UndoActivity implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public FrameLayout nextButton;
    public List<TutorialPage> tutorialPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        this.nextButton = findViewById(R.id.btn_next);
        this.nextButton.setOnClickListener(new TutorialNextClickListener(this));

        this.tutorialPages = new ArrayList<>();
        // Only the fifth page passes true for isLast, so updatePage shows the start label on that
        // page alone and the next label on the four before it.
        tutorialPages.add(new TutorialPage(0, R.drawable.img_tutorial1_2, getString(R.string.tutorial_1_title), getString(R.string.tutorial_1_body), false));
        tutorialPages.add(new TutorialPage(1, R.drawable.img_tutorial2_2, getString(R.string.tutorial_2_title), getString(R.string.tutorial_2_body), false));
        tutorialPages.add(new TutorialPage(2, R.drawable.img_tutorial3_2, getString(R.string.tutorial_3_title), getString(R.string.tutorial_3_body), false));
        tutorialPages.add(new TutorialPage(3, R.drawable.img_tutorial4_2, getString(R.string.tutorial_4_title), getString(R.string.tutorial_4_body), false));
        tutorialPages.add(new TutorialPage(4, R.drawable.img_tutorial5_2, getString(R.string.tutorial_5_title), getString(R.string.tutorial_5_body), true));

        LinearLayout pu = findViewById(R.id.pickupBadge);
        // The badges must exist before updatePage(0) runs, because updatePage finds them by their
        // tags; passing the list size keeps one dot per page.
        initContentNavigationIcons(pu, this.tutorialPages.size());

        ArrayList<Fragment> pages = new ArrayList<>();
        for (int index = 0; index < tutorialPages.size(); index++) {
            TutorialPage page = tutorialPages.get(index);
            Fragment pageFragment = new TutorialPageFragment();
            Bundle networkBundle = new Bundle();
            // the page fragment reads its content from this JSON
            networkBundle.putString("param2", Util.gson.toJson(page));
            pageFragment.setArguments(networkBundle);
            pages.add(pageFragment);
        }

        TutorialPagerAdapter viewPagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager(), pages);
        this.viewPager = findViewById(R.id.view_pager);
        // Any page-change listener already on the pager is removed, so this activity's
        // onPageSelected is the only one driving updatePage.
        this.viewPager.clearOnPageChangeListeners();
        this.viewPager.addOnPageChangeListener(this);
        this.viewPager.setAdapter(viewPagerAdapter);
        // The first page is applied by hand here, so the button and the dots match page 0 before
        // the user swipes.
        this.updatePage(0);
    }


    @Override
    public boolean isFeatureEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Leaving with back reports RESULT_CANCELED, so a caller that started this screen for a
        // result can tell the tutorial was not finished.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }


    /**
     * Rebuilds the badge row from empty, adding one gray circle per page; every badge shares the
     * same layout params, with the same margin on the left and right and none above or below.
     */
    private void initContentNavigationIcons(LinearLayout navigationBadgeLayout, int totalNumber) {
        navigationBadgeLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        final int margin = getResources().getDimensionPixelSize(R.dimen.margin_navigation_pickup_badge);
        params.setMargins(margin, 0, margin, 0);
        for (int i = 0; i < totalNumber; i++) {
            ImageView badge = new ImageView(this);
            // The tag is the page index that updatePage compares with the selected position to
            // choose the highlighted drawable.
            badge.setTag(i);
            badge.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            getResources(),
                            R.drawable.shape_circle_navigation_slide_badge_gray,
                            null
                    )
            );
            badge.setLayoutParams(params);
            navigationBadgeLayout.addView(badge);
        }
    }

    /**
     * Ignores a null page list and any position at or beyond its size; a negative position is not
     * guarded and would fail in get. For example, position 4 has isLast set, so the button turns
     * white and reads start. Positions 0 to 3 give the blue button with the next label, and only
     * the dot tagged with the position gets the filled drawable.
     */
    public final void updatePage(int position) {
        if (this.tutorialPages == null) return;
        if (this.tutorialPages.size() <= position) return;
        if (this.tutorialPages.get(position).isLast) {
            this.nextButton.setBackgroundResource(R.drawable.shape_button_corner_white);
            TextView nextText = this.nextButton.findViewById(R.id.btn_next_text);
            nextText.setText(getString(R.string.tutorial_btn_start));
        } else {
            this.nextButton.setBackgroundResource(R.drawable.shape_button_corner_blue_tutorial);
            TextView nextText = this.nextButton.findViewById(R.id.btn_next_text);
            nextText.setText(getString(R.string.tutorial_btn_next));
        }

        LinearLayout navigationBadgeLayout = findViewById(R.id.pickupBadge);
        for (int i = 0; i < navigationBadgeLayout.getChildCount(); i++) {
            View v = navigationBadgeLayout.getChildAt(i);
            // Children without a tag are skipped, so the loop only handles the badges added by
            // initContentNavigationIcons.
            if (v.getTag() == null) continue;
            ((ImageView) v).setImageDrawable(
                    ResourcesCompat.getDrawable(
                            getResources(),
                            (Integer) v.getTag() == position ?
                                    R.drawable.shape_circle_navigation_slide_badge :
                                    R.drawable.shape_circle_navigation_slide_badge_gray,
                            null
                    )
            );
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.updatePage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds the public fields that Gson turns into the JSON argument read by each
     * TutorialPageFragment.
     */
    public class TutorialPage {
        public TutorialPage(int index, int imageResId, String title, String body, Boolean isLast) {
            this.imageResId = imageResId;
            this.title = title;
            this.body = body;
            // isLast is a boxed Boolean here and is unboxed on assignment, so passing null would
            // throw.
            this.isLast = isLast;
        }

        public String title;
        public String body;
        public int imageResId;
        public boolean isLast = false;
    }
}
