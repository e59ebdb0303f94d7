/*
 * An ad block with two native ad slots, both hidden at first, that loads an ad the first time it
 * is reported visible. The request is made only inside NavigationActivity, with an AdManager set,
 * and not for a CategoryAdManager of type "sponsor". It asks for one native ad and shows it in the
 * first slot, then sends impression events named from the slug. The second slot is not filled
 * anywhere here.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenberex.R;

import jp.co.garriren.fenberex.activities.NavigationActivity;

import app.base.common.core.ads.AdManager;
import app.base.common.core.ads.CategoryAdManager;
import app.base.common.core.util.EventTracker;
import app.base.common.core.util.ShareContent;

public class ItemAdmobBelowRanking extends LinearLayout implements
        DetectChildVisibleScrollView.VisibilityListener{

    /**
     * Both slots start GONE in init; only adItem1 is ever shown.
     */
    public ItemNativeAdmob adItem1, adItem2;
    /**
     * Set before the request, because onChildVisible is called on every scroll event; nothing
     * resets it, so an empty result is not retried.
     */
    public boolean adRequested;
    public String slug;
    public AdManager adManager; // 広告表示管理クラス

    public ItemAdmobBelowRanking(Context context) {
        super(context);
        init();
    }

    public ItemAdmobBelowRanking(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        // Attaches the inflated layout's children directly to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.item_admob_below_ranking, this, true);

        adItem1 = findViewById(R.id.item_1);
        adItem2 = findViewById(R.id.item_2);
        adItem1.setVisibility(View.GONE);
        adItem2.setVisibility(View.GONE);
    }

    @Override
    public void onChildVisible() {
        if (getContext() instanceof NavigationActivity) {
            if (adManager != null && !adRequested) {
                // Returns before adRequested is set, so this check runs again on every visible
                // call.
                if (adManager instanceof CategoryAdManager && "sponsor".equals(((CategoryAdManager) adManager).type)) {
                    return;
                }
                adRequested = true;
                adManager.loadNativeAds("ca-app-pub-0000000000000000/0000000000", 1, adList -> {

                    // Only a result of exactly one ad fills the slot; any other count hides it.
                    if (adList.size() == 1) {
                        adItem1.setVisibility(View.VISIBLE);
                        adItem1.setAd(adList.get(0));
                        // Logs the impression to both trackers, using the same fixed ad unit id as
                        // the request.
                        EventTracker.sendEvent(getContext(), ShareContent.toTrackingName(slug), "ad", "imp",
                                "ca-app-pub-0000000000000000/0000000000");
                        app.base.common.core.tracking.AnalyticsTracker.sendEvent(ShareContent.toTrackingName(slug), "ad", "imp",
                                "ca-app-pub-0000000000000000/0000000000");
                    } else {
                        adItem1.setVisibility(GONE);
                    }
                });
            }
        }
    }

    @Override
    public void onChildHidden() {
    }

    public void setAdManager(AdManager adManager) {
        this.adManager = adManager;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
