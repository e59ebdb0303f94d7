/*
 * Concrete header view: on the first onFinishInflate it inflates custom_view_header_status into
 * itself and notifies its ViewInjector. injectViews then binds every field of
 * ViewHeaderStatusLayout, wires the ripple, previous and next clicks, and sizes the two gray side
 * panels. It also creates the layout manager, adapter and scroll listener for the pickup list.
 * init, called from both constructors, registers this view with component, so the constructor,
 * inflation and injection must happen in that order.
 */
package jp.co.pelnetia.koshien_widget.ui.home.viewheaderstatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import jp.co.pelnetia.koshien_widget.widget.centerlockrecyclerview.CustomLayoutManager;

import injector.ViewInjector;

import listener.ShareClickListener;

import scroll.PickupScrollListener;

import util.ScreenUtils;

import viewfinder.InjectionTarget;
import viewfinder.ViewFinder;

public final class ViewHeaderStatusLayout_ extends ViewHeaderStatusLayout implements ViewFinder, InjectionTarget {

    public boolean hasInflated = false;
    public final ViewInjector component = new ViewInjector(7);

    public ViewHeaderStatusLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        // registers this view while its own injector is the current one, then restores the previous one
        ViewInjector tracker = component;
        ViewInjector previous = ViewInjector.current;
        ViewInjector.current = tracker;
        ViewInjector.register(this);
        ViewInjector.current = previous;
    }

    @Override
    public final <T extends View> T lookupView(int id) {
        return findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // Inflating only once keeps a repeated onFinishInflate from adding a second copy of the
        // layout.
        if (!hasInflated) {
            hasInflated = true;
            View.inflate(getContext(), R.layout.custom_view_header_status, this);
            // Runs after inflation so the lookups in injectViews can find the layout's children.
            component.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void injectViews(ViewFinder finder) {
        this.pickupContainer = (FrameLayout) finder.lookupView(R.id.mViewPickup);
        this.liveContainer = (LinearLayout) finder.lookupView(R.id.mViewLive);
        this.roundText = (TextView) finder.lookupView(R.id.mTvRoundGame);
        this.teamANameText = (TextView) finder.lookupView(R.id.mTvNameTeamA);
        this.teamASmallText = (TextView) finder.lookupView(R.id.mTvNameTeamASmall);
        this.teamBNameText = (TextView) finder.lookupView(R.id.mTvNameTeamB);
        this.teamBSmallText = (TextView) finder.lookupView(R.id.mTvNameTeamBSmall);
        this.adContainer = (RelativeLayout) finder.lookupView(R.id.mViewAd);
        this.adImage = (ImageView) finder.lookupView(R.id.mImgAd);
        this.adText = (TextView) finder.lookupView(R.id.mTvAd);
        this.pickupRecycler = (RecyclerView) finder.lookupView(R.id.mRecyclerView);
        this.grayRightView = finder.lookupView(R.id.mViewGrayRight);
        this.grayLeftView = finder.lookupView(R.id.mViewGrayLeft);
        this.rippleLayout = (FrameLayout) finder.lookupView(R.id.mRippleLayout);
        this.pickupPrevButton = finder.lookupView(R.id.pickup_prev);
        this.pickupNextButton = finder.lookupView(R.id.pickup_next);


        // mRippleReadTime may be absent from the layout, so it is wired only when found. It and
        // rippleLayout report through the same listener.
        View viewById = finder.lookupView(R.id.mRippleReadTime);
        if (viewById != null)
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    if (listener != null)
                        listener.onRippleClick();
                }
            });

        if ((rippleLayout) != null) {
            rippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    if (listener != null)
                        listener.onRippleClick();
                }
            });
        }

        // Each gray panel covers half the screen width left over beside the image, plus 20dp. For
        // example, a 1080px screen, a 600px image and density 3 give (1080 - 600) >> 1 = 240, plus
        // 60, so each panel is 300px.
        float imageViewWidth = getResources().getDimension(R.dimen.imageview_width);
        int startWidth = (int) (ScreenUtils.getScreenWidth(getContext()) - imageViewWidth) >> 1;
        float marginLeft = 20 * getResources().getDisplayMetrics().density;
        int ratio = (int) (startWidth + marginLeft);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ratio, FrameLayout.LayoutParams.MATCH_PARENT);
        // The right panel is pinned to the end edge, while the left one keeps FrameLayout's
        // default gravity and sits at the start.
        layoutParams.gravity = Gravity.END;
        grayRightView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ratio, FrameLayout.LayoutParams.MATCH_PARENT);
        grayLeftView.setLayoutParams(layoutParams2);

        // slider controller
        pickupPrevButton.setOnClickListener(new ShareClickListener(this, 3));
        pickupNextButton.setOnClickListener(new androidx.navigation.c_2(this, 4));

        // An existing layout manager is kept if injection runs again, but the adapter below is
        // rebuilt each time.
        if (layoutManager == null) {
            layoutManager = new CustomLayoutManager(getContext(), ScreenUtils.getScreenWidth(getContext()), (int) imageViewWidth);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        }

        // The adapter reads the same pickUps instance that setDataForViewPickup refills.
        adapter = new InningListAdapter(getContext(), pickUps, new PickupItemClickListener(this));

        pickupRecycler.setLayoutManager(layoutManager);
        // Changes to the adapter's contents do not change the list's own size, so RecyclerView can
        // skip relayout of its parent.
        pickupRecycler.setHasFixedSize(true);
        pickupRecycler.setAdapter(adapter);

        // Removing earlier scroll listeners keeps a repeat injection from stacking a second
        // PickupScrollListener.
        pickupRecycler.clearOnScrollListeners();
        // Half the screen width, for example 540 on a 1080px screen, is handed to the scroll
        // listener.
        int widthScreenHalf = ScreenUtils.getScreenWidth(getContext()) >> 1;
        pickupRecycler.addOnScrollListener(new PickupScrollListener(this, widthScreenHalf));
    }

    public ViewHeaderStatusLayout_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
