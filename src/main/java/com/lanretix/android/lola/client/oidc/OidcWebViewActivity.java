/*
 * Shows the authorization start URL in a full-screen WebView and watches each navigation for a URL
 * that begins with the redirect prefix. The start URL and redirect prefix come from two intent
 * extras. When the redirect prefix is matched, OidcManager decides whether the response needs a
 * retry, in which case a fresh WebView loads the retry URL, or it is handed over to finish the
 * run. Back navigation first walks the WebView history and then cancels. It uses onKeyDown below
 * SDK 36 and an OnBackPressedCallback from SDK 36 on. Every way out reports to OidcManager on a
 * new thread, then destroys the WebView with deleteWebView and leaves with exit. onResume and
 * onPause tell OidcManager whether this screen is in the foreground.
 */
package com.lanretix.android.lola.client.oidc;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.lanretix.android.lola.client.result.AsyncResult;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;

/**
 * Activity for WebView-based OIDC flow.
 * <p>
 * Displays OIDC authorization URL in a full-screen WebView, intercepts the redirect
 * and passes it to {@link OidcManager}.
 */
public class OidcWebViewActivity extends BaseActivity {
    /**
     * Assigned only by setWebViewContent once the view is on screen, and set back to null by
     * deleteWebView. The back handlers therefore treat null as "nothing shown".
     */
    private WebView webView;

    /**
     * handles the back key when sdk version < 36
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.methodStart("");
        // From SDK 36 on, back is handled by the callback registered in onCreate, so the key goes
        // straight to the default handling.
        if (Build.VERSION.SDK_INT >= 36) {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true below consumes the back key, so the activity is not finished by default
        // handling. It is closed only through deleteWebView and exit once history is exhausted.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView == null) {
                    LogUtil.methodEnd("webView is null");
                    return super.onKeyDown(keyCode, event);
                }

                if (webView.canGoBack()) {
                    LogUtil.i("go back");
                    webView.goBack();
                } else {
                    LogUtil.i("exit");
                    // The manager call runs on its own thread, so the UI thread can go on to tear
                    // down the WebView and leave at once.
                    new Thread(new Runnable() {
                        public void run() {
                            OidcManager.getInstance().cancelAuthentication();
                        }
                    }).start();
                    deleteWebView();
                    exit();
                }
                return true;
            }
        }

        LogUtil.methodEnd("");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Initializes the WebView, or exits immediately if authentication is already canceling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.methodStart("");
        LogUtil.release_e("OidcWebViewActivity onCreate");

        Intent intent = getIntent();
        final String startUrl = intent.getStringExtra("com.lanretix.android.lola.oidcWebViewStartUrl");
        final String redirectUrl = intent.getStringExtra("com.lanretix.android.lola.oidcWebViewRedirectUrl");

        OidcManager.AuthenticationState state;
        // The state is read under the manager's lock, so it is not seen halfway through a change
        // made by another thread.
        synchronized (OidcManager.getInstance().mLockAuthenticationState){
            state = OidcManager.getInstance().getAuthenticationState();
        }

        // If a cancel is already under way, no WebView is created; the activity cancels, then
        // leaves.
        if (OidcManager.AuthenticationState.CANCELING == state) {
            new Thread(new Runnable() {
                public void run() {
                    OidcManager.getInstance().cancelAuthentication();
                }
            }).start();
            deleteWebView();
            exit();
            LogUtil.methodEnd("");
            return;
        }

        if (!Util.isStringValid(startUrl)) {
            new Thread(new Runnable() {
                public void run() {
                    OidcManager.getInstance().cancelAuthentication();
                }
            }).start();
            deleteWebView();
            exit();
            LogUtil.methodEnd("");
            return;
        }

        if (!Util.isStringValid(redirectUrl)) {
            new Thread(new Runnable() {
                public void run() {
                    OidcManager.getInstance().cancelAuthentication();
                }
            }).start();
            deleteWebView();
            exit();
            LogUtil.methodEnd("");
            return;
        }

        try {
            // This local shadows the field. The field is set only by setWebViewContent, after the
            // client is attached and loading has started.
            WebView webView = new WebView(this);
            setUpWebView(webView, redirectUrl);
            webView.loadUrl(startUrl);
            setWebViewContent(webView);

        } catch (Exception e) {
            new Thread(new Runnable() {
                public void run() {
                    OidcManager.getInstance().launchWebViewFailed();
                }
            }).start();
            deleteWebView();
            exit();
        }

        // edge to edge
        if (Build.VERSION.SDK_INT >= 35) {
            EdgeToEdge.enable(this);
        }
        if (Build.VERSION.SDK_INT >= 35) {
            // With edge-to-edge on, the content view is padded by the system-bar insets, so the
            // WebView is not drawn under the status or navigation bars.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, insets) -> {
                Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }

        // handling gesture when supports android 16(sdk 36)
        if (Build.VERSION.SDK_INT >= 36) {
            // The callback is created enabled, so it takes every back press. When no WebView is
            // shown it does nothing.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {

                    if (webView == null) {
                        LogUtil.methodEnd("webView is null");
                        return;
                    }

                    if (webView.canGoBack()) {
                        LogUtil.i("go back");
                        webView.goBack();
                    } else {
                        LogUtil.i("exit");
                        new Thread(new Runnable() {
                            public void run() {
                                OidcManager.getInstance().cancelAuthentication();
                            }
                        }).start();
                        deleteWebView();
                        exit();
                    }
                }
            };
            getOnBackPressedDispatcher().addCallback(this, callback);
        }

        LogUtil.methodEnd("");
    }

    /**
     * Handles new intents.
     * Cancels authentication and exits.
     *
     * @param intent new intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Any new intent delivered to this running instance ends the run as a cancel.
        super.onNewIntent(intent);
        LogUtil.methodStart("");
        LogUtil.release_e("OidcWebViewActivity onNewIntent");
        new Thread(new Runnable() {
            public void run() {
                OidcManager.getInstance().cancelAuthentication();
            }
        }).start();
        deleteWebView();
        exit();
        LogUtil.methodEnd("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.release_e("OidcWebViewActivity onResune");
        // This tells OidcManager the screen is visible; onPause reports the opposite.
        OidcManager.getInstance().onForegroundChange(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.release_e("OidcWebViewActivity onPause");
        OidcManager.getInstance().onForegroundChange(false);
    }

    private void setUpWebView(WebView webView, final String redirectUrl) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Both overloads route to hookUrl: the String one for older platforms, and the
        // WebResourceRequest one for API 24 and later. Returning true stops the WebView from
        // loading the URL itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("< N");
                return hookUrl(redirectUrl, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.i(">= N");
                return hookUrl(redirectUrl, request.getUrl().toString());
            }
        });
    }

    private void setWebViewContent(WebView webView) {
        LogUtil.methodStart("");
        setContentView(
                webView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        this.webView = webView;
        LogUtil.methodEnd("");
    }

    private boolean hookUrl(final String redirectUrl, final String url) {
        LogUtil.methodStart(url);

        if (Util.isStringValid(url) && url.startsWith(redirectUrl)) {
            LogUtil.i("CCA OIDC_AUTHZ_AU_RES WebView");

            if (OidcManager.getInstance().isRetryRequired(Uri.parse(url))) {
                OidcParam.OidcAuthzAuReqUrl redirect = OidcManager.getInstance().getOidcAuthzAuReqRetryUrl(Uri.parse(url));
                // A retry URL that could not be built ends the flow through retryFailed, which
                // passes on the builder's result.
                if (redirect.asyncResult.getResultCode() != ResultConstants.A_SUCCESS.getResultCode()) {
                    retryFailed(redirect.asyncResult);
                    LogUtil.e("retry Url is inValid.");
                } else {
                    retryOidcAuthzAuReq(redirect.url, redirectUrl);
                }
            } else {
                finishAuthentication(url);
            }

            LogUtil.methodEnd("true");
            return true;
        }
        LogUtil.methodEnd("false");
        return false;
    }

    private void finishAuthentication(final String url) {
        LogUtil.methodStart("");

        new Thread(new Runnable() {
            public void run() {
                OidcManager.getInstance().finishAuthentication(Uri.parse(url));
            }
        }).start();
        // The redirect is parsed on the background thread, while this thread destroys the WebView
        // and exits straight away.
        deleteWebView();
        exit();

        LogUtil.methodEnd("");
    }

    private void retryOidcAuthzAuReq(String reqUrl, final String redirectUrl) {
        LogUtil.methodStart("reqUrl=" + reqUrl);
        // The old WebView is destroyed before the new one is made, so its client can no longer
        // call hookUrl for the old page.
        deleteWebView();

        try {
            WebView webView = new WebView(this);
            setUpWebView(webView, redirectUrl);
            webView.loadUrl(reqUrl);
            setWebViewContent(webView);

        } catch (Exception e) {
            new Thread(new Runnable() {
                public void run() {
                    OidcManager.getInstance().launchWebViewFailed();
                }
            }).start();
            deleteWebView();
            exit();
        }

        LogUtil.methodEnd("");
    }

    private void retryFailed(final AsyncResult asyncResult) {
        LogUtil.methodStart("");
        new Thread(new Runnable() {
            public void run() {
                OidcManager.getInstance().retryFailed(asyncResult);
            }
        }).start();
        deleteWebView();
        exit();
        LogUtil.methodEnd("");
    }

    /**
     * Loading is stopped and the client removed before destroy, so no further hookUrl calls
     * arrive. The field is then nulled, which makes a second call do nothing.
     */
    private void deleteWebView() {
        LogUtil.methodStart("");
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.setWebViewClient(null);
            this.webView.destroy();
            this.webView = null;
        }
        LogUtil.methodEnd("");
    }

}
