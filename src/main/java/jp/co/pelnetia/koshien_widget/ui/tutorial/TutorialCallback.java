package jp.co.pelnetia.koshien_widget.ui.tutorial;

/**
 * The tutorial's auto slide: each tick turns to the next page and stops at the last one.
 */
public final class TutorialCallback implements Runnable {
    private final TutorialActivity activity;

    public TutorialCallback(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int next = activity.viewPager.getCurrentItem() + 1;
        if (activity.viewPager.getAdapter() != null && next < activity.viewPager.getAdapter().getCount()) {
            activity.viewPager.setCurrentItem(next, true);
        } else {
            activity.autoSlider.stop();
        }
    }
}
