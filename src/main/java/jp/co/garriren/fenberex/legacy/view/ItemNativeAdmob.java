/*
 * A list row that holds an AdMob native ad and switches between its parts based on which assets
 * the ad supplies. The constructor inflates the row's layout into itself, looks up the child views
 * and registers each one with the NativeAdView. Then setAd fills those views from a NativeAd and
 * hands the ad to the NativeAdView last. The icon and the media view are shown one at a time. The
 * advertiser name takes priority over the store name.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.fenberex.R;

public class ItemNativeAdmob extends LinearLayout {

    public NativeAdView adView;
    public TextView headlineView;
    public TextView advertiserView;
    public TextView storeView;
    public MediaView mediaView;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs   属性
     */
    public ItemNativeAdmob(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.item_native_admob, this, true);
        adView = findViewById(R.id.ad_unified);

        headlineView = findViewById(R.id.ad_headline);
        advertiserView = findViewById(R.id.ad_advertiser);
        storeView = findViewById(R.id.ad_store);
        ImageView iconView = findViewById(R.id.ad_image);
        // The media view is looked up under adView rather than the root, so it must be a
        // descendant of the ad_unified view in the layout.
        MediaView mediaView = adView.findViewById(R.id.ad_media);

        // The local variable hides the field, so this copy is needed; without it the field stays
        // null and setAd would fail when it changes the media view's visibility.
        this.mediaView = mediaView;
        adView.setMediaView(mediaView);

        // View登録
        adView.setHeadlineView(headlineView);
        adView.setStoreView(storeView);
        adView.setAdvertiserView(advertiserView);
        adView.setIconView(iconView);

    }

    /**
     * 広告用Viewを反映
     *
     * @param nativeAd 表示するネイティブ広告
     */
    public void setAd(NativeAd nativeAd) {
        // A null ad returns early and leaves whatever the views showed before untouched.
        if (nativeAd == null) return;


        // 見出しを反映
        headlineView.setText(nativeAd.getHeadline());
        // The icon view comes back from adView, so it is the one registered in the constructor; it
        // is still null-checked before use.
        ImageView iconView = (ImageView) adView.getIconView();
        //クリエイティブ
        if(nativeAd.getIcon() == null) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the row does not
            // change size between ads.
            if(iconView != null) iconView.setVisibility(View.INVISIBLE);
            mediaView.setVisibility(View.VISIBLE);
        } else {
            if (nativeAd.getIcon() != null && iconView != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            }
            mediaView.setVisibility(View.INVISIBLE);
        }


        // The advertiser wins over the store: with advertiser "A" and store "S", only "A" is
        // shown. With no advertiser and store "S", the store view shows "S". With neither, both
        // views are hidden.
        if (nativeAd.getAdvertiser() == null) {
            //広告主名のViewに広告主名を表示しない
            storeView.setVisibility(View.VISIBLE);
            advertiserView.setVisibility(View.INVISIBLE);

            if (nativeAd.getStore() == null) {
                //ストアのViewにストアを表示しない
                storeView.setVisibility(View.INVISIBLE);
            } else {
                //ストアのViewにストアを表示
                storeView.setText(nativeAd.getStore());
            }
        } else {
            //ストアのViewにストアを表示しない
            storeView.setVisibility(View.INVISIBLE);
            advertiserView.setVisibility(View.VISIBLE);
            advertiserView.setText(nativeAd.getAdvertiser());
        }

        //NativeAdViewをセット
        adView.setNativeAd(nativeAd);

    }
}
