/*
 * Shows one comic product in a WebView, using the ComicProduct passed in the intent extra
 * "COMIC_PRODUCT_DATA". onCreate sets the toolbar title, then calls loadViewer when the network is
 * up and shows the network error when it is not; onRetry runs loadViewer again. loadViewer logs a
 * free or paid page view, builds the viewer URL (adding the login token when logged in), stores it
 * in afterReadingProduct and loads it through its own WebViewClient. That client closes the screen
 * on a close_webview link, sends matching URLs to an outside app, and reports 404s with a dialog
 * whose dismissal finishes the activity.
 */
package jp.co.garriren.fenberex.feature.comic;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenberex.R;

import dialogs.ViewerErrorDialog;

import analytics.AnalyticsLogger;

import aulog.AuLogSender;

import jp.co.garriren.fenberex.activities.NetworkActivity;
import jp.co.garriren.fenberex.legacy.data.AuSendLogUrl;
import jp.co.garriren.fenberex.legacy.data.OpenBrowser;
import jp.co.garriren.fenberex.legacy.data.manga.ComicProduct;
import jp.co.garriren.fenberex.legacy.data.manga.ComicProductAfterReading;
import jp.co.garriren.fenberex.legacy.utils.Util;
import jp.co.garriren.fenberex.legacy.view.webview.AdvancedWebView;

import tracking.ActionTracker;

import session.AuIdSession;

public class MangaReadingActivity extends NetworkActivity {

    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;

    @BindView(R.id.webview_comic_product)
    public AdvancedWebView webViewComicProduct;

    /**
     * Read from the intent in onCreate. loadViewer dereferences it, so it must be non-null before
     * any load or retry.
     */
    public ComicProduct comicProduct;

    /**
     * Rebuilt on every loadViewer call; its htmlBody holds the full viewer URL that the WebView
     * loads.
     */
    public ComicProductAfterReading afterReadingProduct;

    public ViewerErrorDialog dialog;

    @Override
    public void onRetry() {
        loadViewer();
    }

    public void loadViewer() {
        final ComicProductAfterReading mComicProductAfterReading = new ComicProductAfterReading();
        mComicProductAfterReading.setComicId(comicProduct.getComicId());
        mComicProductAfterReading.setProductId(comicProduct.getId());

        String contentUrl = "https://viewer-host.example/comics/" + comicProduct.getComicId() + "/products/" + comicProduct.getId() + "/viewer/";

        // isFree only picks which page-view names and path suffix (free or paid) are logged; the
        // URL that loads is the same in both cases.
        if (comicProduct.isFree()) {
            ActionTracker.trackPageView("漫画 - ビューアー(無料コンテンツ)", null);
            AnalyticsLogger.logPageView("漫画 - ビューアー(無料コンテンツ)", null,
                "/comics/" + comicProduct.getComicId() + "/products/" + comicProduct.getId() + "/viewer/free/", null);
            AnalyticsLogger.setCurrentScreen(this, "漫画 - ビューアー(無料コンテンツ)");

        } else {
            ActionTracker.trackPageView("漫画 - ビューアー(有料コンテンツ)", null);
            AnalyticsLogger.logPageView("漫画 - ビューアー(有料コンテンツ)", null,
                "/comics/" + comicProduct.getComicId() + "/products/" + comicProduct.getId() + "/viewer/paid/", null);
            AnalyticsLogger.setCurrentScreen(this, "漫画 - ビューアー(有料コンテンツ)");

        }

        // Example: comic 12, product 34, logged in with token T and a non-empty system ID S gives
        // the path /comics/12/products/34/viewer/?app=android&token=T&system_au_id=S. With an
        // empty system ID only the token is added, and when logged out only app=android is added.
        contentUrl += "?app=android";

        if (Util.isLoggedIn()) {
            contentUrl += "&token=" + AuIdSession.getToken();

            if (!TextUtils.isEmpty(AuIdSession.getSystemAuId())) {
                contentUrl += "&system_au_id=" + AuIdSession.getSystemAuId();
            }
        }

        mComicProductAfterReading.setHtmlBody(contentUrl);
        this.afterReadingProduct = mComicProductAfterReading;

        // Cache and disk files are cleared on every load, retries included, so each opening of the
        // viewer fetches content afresh.
        webViewComicProduct.clearCache(true);
        final WebSettings webSettings = webViewComicProduct.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getPath());
        // -1 is WebSettings.LOAD_DEFAULT.
        webSettings.setCacheMode(-1);
        try {
            webViewComicProduct.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onPageFinished(final WebView view, final String url) {
                    super.onPageFinished(view, url);
                    // Only matching URLs whose page has a non-empty title are sent to AuLogSender.
                    if (AuSendLogUrl.matches(url)) {
                        final String title = view.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            AuLogSender.send(view.getContext(), title);
                        }
                    }
                    // A page counts as missing when its title contains the 404 text or it landed
                    // on the viewer's 404 path. Dismissing the dialog closes the viewer.
                    if (webViewComicProduct.getTitle().contains("404 Not Found") || url.equals("https://viewer-host.example/404/")) {
                        dialog.showMessage("ビューアの起動に失敗しました");
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(final DialogInterface dialogInterface) {
                                onBack();
                            }
                        });
                    }
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public void onReceivedHttpError(final WebView view, final WebResourceRequest request,
                                                final WebResourceResponse errorResponse) {
                    // This callback fires for subresources too, so a 404 on any request the page
                    // makes, or a 404 title on the current page, shows the failure dialog.
                    int errorCodeResult = errorResponse.getStatusCode();

                    if (errorCodeResult == 404 || webViewComicProduct.getTitle().contains("404 Not Found")) {
                        dialog.showMessage("ビューアの起動に失敗しました");
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(final DialogInterface dialogInterface) {
                                onBack();
                            }
                        });
                    }
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                    final String url = request.getUrl().toString();
                    // onBack only calls finish(), so processing goes on and the URL is still
                    // opened outside or loaded below.
                    if (url.contains("?close_webview=true")) {
                        onBack();
                    }

                    // Returning true for OpenBrowser URLs keeps the WebView from loading them,
                    // even when no app can open them.
                    if (OpenBrowser.matches(url)) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        return true;
                    }

                    // Every other URL is loaded explicitly and true is returned, so all navigation
                    // stays in this WebView.
                    view.loadUrl(url);

                    return true;
                }

                // This older overload serves API levels below the request-based one and applies
                // the same rules to the raw URL string.
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    if (url.contains("?close_webview=true")) {
                        onBack();
                    }

                    if (OpenBrowser.matches(url)) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        return true;
                    }
                    view.loadUrl(url);

                    return true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // With the network up, an error other than a failed host lookup shows the
                    // dialog only when it looks like a 404 and is otherwise ignored. A failed host
                    // lookup, or no network, blanks the page and shows the network error, from
                    // which onRetry reloads.
                    if (Util.isNetworkAvailable(MangaReadingActivity.this) && error.getErrorCode() != WebViewClient.ERROR_HOST_LOOKUP) {
                        //捕获未发现错误
                        if (error.getErrorCode() == 404 || webViewComicProduct.getTitle().contains("404 Not Found")) {
                            dialog.showMessage("ビューアの起動に失敗しました");
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(final DialogInterface dialogInterface) {
                                    onBack();
                                }
                            });
                        }
                        return;
                    }
                    view.loadData("<HTML><BODY></BODY></HTML>", "text/html", "utf-8");
                    showNetworkError();
                }
            });

            webViewComicProduct.setMixedContentAllowed(true);
            webViewComicProduct.setCookiesEnabled(true);
            webViewComicProduct.setThirdPartyCookiesEnabled(true);
            // The URL is read back from afterReadingProduct, which was set above.
            webViewComicProduct.loadUrl(this.afterReadingProduct.getHtmlBody());
        } catch (final Exception mException) {
            // If setup throws, the WebView reloads whatever page it last had.
            webViewComicProduct.reload();
            mException.printStackTrace();
        }
    }

    @OnClick(R.id.toolbar_ic_left)
    public void onBack() {
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manga_reading);
        ButterKnife.bind(this, getWindow().getDecorView());
        dialog = new ViewerErrorDialog(this);

        // getSerializableExtra yields null when the extra is absent, and the title is then left as
        // it is in the layout.
        this.comicProduct = (ComicProduct) getIntent().getSerializableExtra("COMIC_PRODUCT_DATA");
        if (this.comicProduct != null) {
            final String title = this.comicProduct.getTitle() + " " + this.comicProduct.getSubtitle();
            toolbarTitle.setMaxWidth((int) getResources().getDimension(R.dimen.manga_max_width_title));
            toolbarTitle.setMaxLines(1);
            toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
            // A null subtitle concatenates as the text null, which replace removes. For example,
            // title A with a null subtitle becomes "A null", trim leaves it unchanged, and replace
            // gives A followed by a space.
            toolbarTitle.setText(title.trim().replace("null", ""));
        }

        if (!Util.isNetworkAvailable(this)) {
            showNetworkError();
        } else {
            loadViewer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page is stopped and both clients are detached before destroy(), so the view no
        // longer holds the anonymous client that refers to this activity.
        if (webViewComicProduct != null) {
            webViewComicProduct.stopLoading();
            webViewComicProduct.setWebChromeClient(null);
            webViewComicProduct.setWebViewClient(null);
            webViewComicProduct.destroy();
            webViewComicProduct = null;
        }
    }
}
