/*
 * Binds MangaReadingActivity's views for ButterKnife: it fills the WebView and toolbar title
 * fields and sends a debounced click on the toolbar's left icon to onBack.
 */
package jp.co.garriren.fenberex.feature.comic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenberex.R;

import jp.co.garriren.fenberex.legacy.view.webview.AdvancedWebView;

public class MangaReadingActivity_ViewBinding implements Unbinder {
    public View toolbarLeftBack;

    @UiThread
    public MangaReadingActivity_ViewBinding(final MangaReadingActivity target, final View source) {
        // findRequiredViewAsType fails at bind time if a view is missing or of another type, so
        // the activity can use these fields without null checks.
        target.webViewComicProduct =
            Utils.findRequiredViewAsType(source, R.id.webview_comic_product, "field 'webViewComicProduct'", AdvancedWebView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        toolbarLeftBack = Utils.findRequiredView(source, R.id.toolbar_ic_left, "method 'onBack'");
        toolbarLeftBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View source) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind() {
        toolbarLeftBack.setOnClickListener(null);
        // Drops the reference to the back view once its listener is removed; the activity's bound
        // fields stay set.
        toolbarLeftBack = null;
    }

}
