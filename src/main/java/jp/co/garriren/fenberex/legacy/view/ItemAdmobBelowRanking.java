/*
 * Layout holding two native ad views that start hidden. When the scroll view reports it visible
 * inside a NewsActivity, it asks the AdManager from setAdManager for one ad, at most once per
 * instance.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fenberex.R;

import ads.AdManager;
import ads.SponsorAdManager;
import callback.IndexedCallback;

import jp.co.garriren.fenberex.feature.news.NewsActivity;

public class ItemAdmobBelowRanking extends LinearLayout implements DetectChildVisibleScrollView.ChildVisibilityListener{

	public static final int INITIAL_STATE = 0;

    // ads
    public boolean adRequested;
    // ad views
    public ItemNativeAdmob firstAdView;
    public ItemNativeAdmob secondAdView;
    // params
    public AdManager adManager;

	public ItemAdmobBelowRanking(Context context, @Nullable AttributeSet attrs) {
    	super(context, attrs);
        // inflate view hierarchy
        LayoutInflater.from(getContext()).inflate(R.layout.item_admob_below_ranking, this, true);
        // initialize view hierarchy
        firstAdView = findViewById(R.id.item_1);
        secondAdView = findViewById(R.id.item_2);
        // initialize views
        firstAdView.setVisibility(GONE);
        secondAdView.setVisibility(GONE);
	}

    @Override
	public void onChildVisible() {
		// Visibility events in any other context are ignored.
		if (!(getContext() instanceof NewsActivity)) {
			return;
		}

        this.checkRequestAd();
	}

    @Override
    public void onChildHidden() {
    	
    }

    private void checkRequestAd() {
        // setAdManager must be called first. adRequested is set before loadAd, so later visibility
        // events never request again, even if loading fails.
        if (this.adManager == null || this.adRequested) {
            return;
        }
        if ((this.adManager instanceof SponsorAdManager)&&("sponsor".equals(null))
        ) {
            return;
        }
        this.adRequested = true;
        // Asks for one ad, passing this view and index 16 to IndexedCallback.
        adManager.loadAd("ca-app-pub-0000000000000000/0000000000", 1, new IndexedCallback(this, 16));
    }

    public void setAdManager(final AdManager adManager) {
        this.adManager = adManager;
    }

    public void setSlug(final String slug){
    }
}
