/*
 * Binds TutorialActivity's views through an OnViewChangedNotifier and sets up the pager. onCreate
 * registers this activity on its own notifier around super.onCreate and then sets the layout. The
 * setContentView overrides then call notifyViewChanged, which runs onViewChanged. There the pager
 * gets the page adapter, the indicator and the page listener, and an auto slider is created and
 * started. Finally the title for page 0 is set, so it is ready before the first onResume.
 */
package jp.co.pelnetia.koshien_widget.ui.tutorial;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.fenberex.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

import jp.co.pelnetia.koshien_widget.widget.AutoSlideController;
import jp.co.pelnetia.koshien_widget.widget.CircleIndicator;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class TutorialActivity_ extends TutorialActivity implements HasViews, OnViewChangedListener
{

    /**
     * Page whose title is set in onViewChanged before the first onResume reads it.
     */
    private static final int DEFAULT_PAGE = 0;
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public TutorialActivity_()
    {
        new HashMap<>();
    }

    @Override
    public <T extends View> T internalFindViewById(final int id)
    {
        // Unchecked cast to the caller's type; it returns null for ids the layout lacks.
        return (T)findViewById(id);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        final OnViewChangedNotifier current = OnViewChangedNotifier.replaceNotifier(injector);

        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(current);
        // Through the setContentView override this runs onViewChanged, which sets the page 0 title
        // before onResume reads it.
        setContentView(R.layout.activity_tutorial_vk);
    }

    @Override
    public final void onViewChanged(final HasViews finder)
    {
        this.viewPager = (ViewPager)finder.internalFindViewById(R.id.mViewPager);
        this.indicator = (CircleIndicator)finder.internalFindViewById(R.id.mCircle);
        // The close button is optional; when present it finishes the tutorial without setting a
        // result.
        final View view_close = finder.internalFindViewById(R.id.btn_close);

        if(view_close != null)
        {
            view_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    TutorialActivity_.this.finish();
                }
            });
        }

        this.viewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager()));
        // A limit of 7 on each side keeps every page alive once it has been created.
        this.viewPager.setOffscreenPageLimit(7);
        this.viewPager.addOnPageChangeListener(new TutorialPageChangeListener());
        this.indicator.setViewPager(this.viewPager);
        // Created here and stopped in TutorialActivity.onDestroy; its callback receives this
        // activity.
        autoSlider = new AutoSlideController(this);
        autoSlider.setCallback(new TutorialCallback(this));
        autoSlider.start();
        updateTitle(TutorialActivity_.DEFAULT_PAGE);
    }

    /**
     * Each variant notifies only after the content is set, so onViewChanged can find the views.
     */
    @Override
    public final void setContentView(final int layoutResID)
    {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

}
