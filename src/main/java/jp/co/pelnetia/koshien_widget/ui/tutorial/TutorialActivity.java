/*
 * Shows a seven-page tutorial in a ViewPager and logs a screen view for the page on display.
 * TutorialPagerAdapter builds each page from its TutorialPageOrder type: six content pages and one
 * end page. updateTitle maps the same type to a title with whitespace removed.
 * TutorialPageChangeListener sets the title and calls onResume on every page selection, so the
 * tracking in onResume runs both when the activity resumes and when the page changes.
 * TutorialActivity_ supplies the view lookup, adapter setup and auto slider. onDestroy stops the
 * slider, and a result from request 2298 can close the tutorial.
 */
package jp.co.pelnetia.koshien_widget.ui.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenberex.R;

import jp.co.pelnetia.koshien_widget.BaseActivity;
import jp.co.pelnetia.koshien_widget.analytics.AnalyticsTracker;
import jp.co.pelnetia.koshien_widget.widget.AutoSlideController;
import jp.co.pelnetia.koshien_widget.widget.CircleIndicator;

public class TutorialActivity extends BaseActivity {

    /**
     * Title of the current page, sent to tracking in onResume; it must be non-null before the
     * first onResume.
     */
    public String title;

    public ViewPager viewPager;
    public CircleIndicator indicator;
    public AutoSlideController autoSlider;

    @Override
    public void onDestroy() {
        // Null when onViewChanged never ran.
        if (autoSlider != null) {
            autoSlider.stop();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Closes when the result carries navigation value 2, or lacks the extra, since the default
        // is 2. A null intent, another request code, or value 1 from SettingUserInfoActivity's
        // back header keeps the tutorial open.
        if (requestCode == 2298
                && intent != null
                && intent.getIntExtra("key_tutorial_navigation", 2)
                == 2
        ) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public final void updateTitle(final int position) {
        // The pager position first goes through the page order, so the title follows the page
        // type, using the same lookup as getItem.
        switch (TutorialPageOrder.getPageType(TutorialPageOrder.getPageOrders(7)[position])) {
            case 0:
                this.title = this.getString(R.string.title_screen_one);
                break;
            case 1:
                this.title = this.getString(R.string.title_screen_two);
                break;
            case 2:
                this.title = this.getString(R.string.title_screen_there);
                break;
            case 3:
                this.title = this.getString(R.string.title_screen_four);
                break;
            case 4:
                this.title = this.getString(R.string.title_screen_five);
                break;
            case 5:
                this.title = this.getString(R.string.title_screen_six);
                break;
            case 6:
                this.title = this.getString(R.string.title_screen_seven);
                break;
            // Unknown types give an empty title, which onResume skips.
            default:
                this.title = "";
                break;
        }
        // Removes all whitespace and line breaks; for example "A B\nC" becomes "ABC".
        this.title = this.title.replaceAll("[\\s\\n]", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on each page change, so every selected page logs a screen view. title
        // must be set before the first onResume, which updateTitle(0) in onViewChanged ensures.
        this.title = this.title.replaceAll("[\\s\\n]", "");
        // An empty title skips tracking. Both trackers receive the same prefixed screen name.
        if (!TextUtils.isEmpty(title)) {
            AnalyticsTracker.trackPage("チュートリアル - " + this.title, "/vk/tutorial/");
            AnalyticsTracker.trackScreen(this, "チュートリアル - " + this.title);
        }
    }

    /**
     * Creates pages on demand from their type, so page content is defined in one place.
     */
    public final class TutorialPagerAdapter extends FragmentStatePagerAdapter {
        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Uses the same position-to-type lookup as updateTitle so each page and its tracked
            // title agree.
            switch (TutorialPageOrder.getPageType(TutorialPageOrder.getPageOrders(7)[position])) {
                case 0: {
                    final Bundle bundle = new Bundle();
                    bundle.putString("mIsTitle", getString(R.string.title_screen_one));
                    bundle.putString("mIsContent", getString(R.string.title_screen_one_contain));
                    bundle.putInt("mBackground", R.drawable.ic_tutorial_one);
                    final Fragment fragment = new TutorialPageFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
                case 1: {
                    final Bundle bundle = new Bundle();
                    bundle.putString("mIsTitle", getString(R.string.title_screen_two));
                    bundle.putString("mIsContent", getString(R.string.title_screen_two_contain));
                    bundle.putInt("mBackground", R.drawable.ic_tutorial_two);
                    final Fragment fragment = new TutorialPageFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
                case 2: {
                    final Bundle bundle = new Bundle();
                    bundle.putString("mIsTitle", getString(R.string.title_screen_there));
                    bundle.putString("mIsContent", getString(R.string.title_screen_there_contain));
                    bundle.putInt("mBackground", R.drawable.ic_tutorial_three);
                    final Fragment fragment = new TutorialPageFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
                case 3: {
                    final Bundle bundle = new Bundle();
                    bundle.putString("mIsTitle", getString(R.string.title_screen_four));
                    bundle.putString("mIsContent", getString(R.string.title_screen_four_contain));
                    bundle.putInt("mBackground", R.drawable.ic_tutorial_four);
                    final Fragment fragment = new TutorialPageFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
                case 4: {
                    final Bundle bundle = new Bundle();
                    bundle.putString("mIsTitle", getString(R.string.title_screen_five));
                    bundle.putString("mIsContent", getString(R.string.title_screen_five_contain));
                    bundle.putInt("mBackground", R.drawable.ic_tutorial_five);
                    final Fragment fragment = new TutorialPageFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
                case 5: {
                    final Bundle bundle = new Bundle();
                    bundle.putString("mIsTitle", getString(R.string.title_screen_six));
                    bundle.putString("mIsContent", getString(R.string.title_screen_six_contain));
                    bundle.putInt("mBackground", R.drawable.ic_tutorial_six);
                    final Fragment fragment = new TutorialPageFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
                // The end page takes an empty argument bundle.
                case 6: {
                    final Fragment fragment = new TutorialEndFragment();
                    fragment.setArguments(new Bundle());
                    return fragment;
                }
                // An unmapped page type fails loudly instead of returning a null fragment.
                default:
                    throw new RuntimeException("Please check PagerAdapter carefully!!!");
            }
        }

        @Override
        public int getCount() {
            // Matches the 7 passed to getPageOrders and the offscreen limit set in
            // TutorialActivity_.
            return 7;
        }

        @Override
        public Parcelable saveState() {
            // super.saveState may return null, so a fresh bundle is used in that case.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Change array to null
            bundle.putParcelableArray("states", null);
            return bundle;
        }
    }

    public final class TutorialPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(final int position) {
            updateTitle(position);
            onResume();
        }
    }
}
