/*
 * WebViewClient base class that steers WebView navigation for the portal host.
 * shouldOverrideUrlLoading tries these steps in order: the external-browser switch, the shared
 * RedirectHandler, handing non-http schemes to a browsable app, and finally forcing app=android on
 * portal URLs before default handling. onPageFinished turns the external-browser flag on after
 * terms or privacy pages load. HTTP auth challenges from portal hosts get fixed credentials.
 * Subclasses supply the activity used for intents, package queries and redirects, and may override
 * onDefaultHandleUrl.
 */
package jp.co.garriren.fenberex.legacy.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;

import com.fenberex.R;

import java.util.List;
import java.util.Set;

import jp.co.garriren.fenberex.legacy.redirect.handler.RedirectHandler;

public abstract class AuthWebviewClient extends WebViewClient {

    /**
     * When false, shouldOverrideUrlLoading skips the RedirectHandler step.
     */
    public boolean redirectEnabled = true;

    /**
     * This class only ever sets it to true, through checkUseExternalBrowser, so it stays set
     * unless other code clears the public field.
     */
    public boolean useExternalBrowser = false;

    public static String appendAppParameter(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        url = UrlUtils.normalizeUrl(url);
        Uri uri = Uri.parse(url);
        // Valid scheme and specific host
        if (TextUtils.isEmpty(uri.getScheme())
                || uri.getScheme().matches("^(http|https)$")) {
            // Reached only when the scheme is missing or is exactly lowercase http or https. The
            // host test is a substring match, so any host containing portal.example qualifies.
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host) && host.contains("portal.example")) {
                // If app is absent, it is appended. If app has a non-empty value,
                // replaceUriParameter rewrites it in place, so the query ends up with a single app
                // value.
                if (TextUtils.isEmpty(uri.getQueryParameter("app"))) {
                    uri = uri.buildUpon()
                            .appendQueryParameter("app", "android")
                            .build();
                } else {
                    uri = replaceUriParameter(uri, "app", "android");
                }
                url = uri.toString();
            }
        }
        return url;
    }

    /**
     * These are substring checks, so any URL containing either prefix, including deeper paths or
     * added queries, turns the flag on.
     */
    private void checkUseExternalBrowser(final String url) {
        // ブラウザで開くURLを制御
        if (url.contains("https://portal.example/about/terms")) {
            useExternalBrowser = true;
        }
        if (url.contains("https://portal.example/about/privacy/android/")) {
            useExternalBrowser = true;
        }
    }

    private RedirectHandler getRedirectHandler() {
        return RedirectHandler.getInstance();
    }

    /**
     * The return value tells onReceivedHttpAuthRequest whether the challenge was answered or
     * should fall back to the superclass.
     */
    public static boolean handleHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (isPortalHost(host)) {
            handler.proceed("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
            return true;
        }
        return false;
    }

    private static boolean isPortalHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(java.util.Locale.ROOT);
        // Case-insensitive match on the exact host or any subdomain: a.portal.example passes, but
        // xportal.example fails because the suffix check includes the dot.
        return h.equals("portal.example") || h.endsWith(".portal.example");
    }

    /**
     * Opaque URIs such as mailto: make getQueryParameter throw, and the catch turns that into
     * false, as it does for null input.
     */
    public static boolean hasAppParameter(String url) {
        if (url == null) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String param = uri.getQueryParameter("app");
            return param != null && !param.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tries the Chrome activity, then the stock browser activity, then any ACTION_VIEW handler,
     * moving to the next on ActivityNotFoundException.
     */
    private void openBrowser(Context context, String url) {
        final Uri uri = Uri.parse(url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                context.startActivity(intent);
            } catch (ActivityNotFoundException exx) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }
    }

    /**
     * GET_RESOLVED_FILTER makes each ResolveInfo carry its filter, so the check can require both
     * ACTION_VIEW and CATEGORY_BROWSABLE.
     */
    private boolean queryIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        List<ResolveInfo> resolveInfos = getActivity().
                getPackageManager().
                queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

        for (ResolveInfo info : resolveInfos) {
            IntentFilter filter = info.filter;
            if (filter != null && filter.hasAction(Intent.ACTION_VIEW) && filter.hasCategory(Intent.CATEGORY_BROWSABLE)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public static Uri removeAppParameter(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("app"))) {
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String key : uri.getQueryParameterNames()) {
                if (!key.equals("app")) {
                    builder.appendQueryParameter(key, uri.getQueryParameter(key));
                }
            }
            uri = builder.build();
        }
        return uri;
    }

    /**
     * Each name appears once, in the order getQueryParameterNames returns. For example,
     * a=1&app=ios&a=2 with key app becomes a=1&app=android.
     */
    private static Uri replaceUriParameter(Uri uri, String key, String newValue) {
        final Set<String> params = uri.getQueryParameterNames();
        final Uri.Builder newUri = uri.buildUpon().clearQuery();
        for (String param : params) {
            String value = param.equals(key) ? newValue : uri.getQueryParameter(param);
            newUri.appendQueryParameter(param, value);
        }
        return newUri.build();
    }

    /**
     * A null result makes shouldOverrideUrlLoading fall back to default handling, and queryIntent
     * and the scheme hand-off need it to be non-null.
     */
    public abstract ComponentActivity getActivity();

    /**
     * Every path that is not consumed ends here. The base version defers to WebViewClient, and
     * subclasses may change how the remaining URLs load.
     */
    public boolean onDefaultHandleUrl(android.webkit.WebView view, java.lang.String url)
    {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // ブラウザで開くURLを制御
        checkUseExternalBrowser(url);
        // The flag is derived from the finished page's URL before super runs, so it only affects
        // later navigations.
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Non-portal challenges go to the superclass, which cancels them by default.
        if (!handleHttpAuthRequest(view, handler, host, realm)) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    public void setEnableRedirect(boolean enableRedirect) {
        this.redirectEnabled = enableRedirect;
    }

    /**
     * Order matters: the external-browser switch and RedirectHandler see the raw URL, while the
     * scheme check and app rewriting use the normalized one. Returning true consumes the
     * navigation.
     */
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        final boolean redirected = view.getUrl() == null || url == null || !view.getUrl().contains(url);

        final Context context = view.getContext();
        // Without an activity, intents and redirects cannot start, so both that case and an empty
        // URL take default handling.
        if (getActivity() == null || TextUtils.isEmpty(url)) {
            return onDefaultHandleUrl(view, url);
        }

        // Open in external browser if required
        if (useExternalBrowser && !redirected) {
            // Loading stops first so the WebView does not also navigate while the external app
            // opens.
            view.stopLoading();
            openBrowser(view.getContext(), url);
            return true;
        }

        // Redirect URL if required
        if (redirectEnabled && getRedirectHandler().redirect(getActivity(), url)) {
            // A true result from RedirectHandler ends handling and consumes the load.
            return true;
        }

        url = UrlUtils.normalizeUrl(url);

        // Any non-empty scheme other than lowercase http or https goes to another app when a
        // browsable activity resolves it.
        Uri uri = Uri.parse(url);
        // Non-http scheme
        if (!TextUtils.isEmpty(uri.getScheme())
                && !uri.getScheme().matches("^(http|https)$")) {
            // If found activity match this scheme, then open it
            if (queryIntent(uri)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves resolution to the data URI and
                // BROWSABLE category alone.
                intent.setComponent(null);
                intent.setSelector(null);
                getActivity().startActivity(intent);
                return true;
            } else {
                // With no browsable handler, the user sees a toast and the URL still goes to
                // default handling.
                Toast.makeText(context, R.string.scheme_not_available, Toast.LENGTH_SHORT).show();
                return onDefaultHandleUrl(view, url);
            }
        }

        String host = uri.getHost();
        // Applies the same app=android rule as appendAppParameter, here to the normalized URL.
        if (!TextUtils.isEmpty(host) && host.contains("portal.example")) {
            if (TextUtils.isEmpty(uri.getQueryParameter("app"))) {
                uri = uri.buildUpon()
                        .appendQueryParameter("app", "android")
                        .build();
            } else {
                uri = replaceUriParameter(uri, "app", "android");
            }
            url = uri.toString();
        }
        return onDefaultHandleUrl(view, url);
    }
}
