/*
 * A WebView that shows an ad's landing page and routes its special links. One shared instance
 * lives in the static field instance; the hosting controller creates or adopts it and registers as
 * its delegate. Links with the browser or browsers scheme open in an external browser, and close
 * links end the page. Both closing and a load failure log an analytics event, finish the delegate
 * controller and clear instance. A load error that arrives before a delegate is set is remembered
 * in pageError and replayed by setLPDelegate.
 */
package jp.co.valmedex.lodeo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.valmedex.lodeo.analytics.Analytics;
import jp.co.valmedex.lodeo.delegate.LandingPageDelegate;
import jp.co.valmedex.lodeo.vast.VastAd;

public class LDOLandingPageWebView extends WebView {
  public LandingPageDelegate delegate;
  public boolean pageError = false;
  public Activity activity;

  public static LDOLandingPageWebView instance = null;

  public LDOLandingPageWebView(Context context) {
    super(context);
    // In edit mode none of this setup runs and the view stays a bare WebView.
    if (!this.isInEditMode()) {
      this.clearCache(true);
      // The context must be an Activity, because it is used later to start the external browser
      // intent.
      this.activity = (Activity) this.getContext();
      this.setBackgroundColor(Color.BLACK);
      this.setWebViewClient(new MyWebViewClient());
      this.setWebChromeClient(new WebChromeClient());
      this.getSettings().setJavaScriptEnabled(true);
      this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      // setAppCacheEnabled(false) is gone from API 33, with the application cache it turned off.
      this.getSettings().setBuiltInZoomControls(true);
      this.getSettings().setLoadWithOverviewMode(true);
      this.getSettings().setUseWideViewPort(true);
      this.setInitialScale(1);
    }
  }



  public void setLPDelegate(LandingPageDelegate landingPageDelegate) {
    this.delegate = landingPageDelegate;
    if (pageError) {
      onLoadFailed();
    }
  }

  public class MyWebViewClient extends WebViewClient {
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Uri uri = Uri.parse(url);
      String scheme = uri.getScheme();
      // A URL without a scheme is loaded in this same view and the default handling is skipped.
      if (scheme == null) {
        view.loadUrl(url);
        return true;
      } else if (scheme.equals("browser") || scheme.equals("browsers")) {
        String httpUrl = "http" + url.substring("browser".length());
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(httpUrl), "text/html");
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        LDOLandingPageWebView.this.activity.startActivity(i);
        LDOLandingPageWebView.close(LDOLandingPageWebView.this);
        return true;
      } else if (scheme.equals("close")) {
        LDOLandingPageWebView.close(LDOLandingPageWebView.this);
        return true;
      }
      // Any other scheme, such as http, returns false so the WebView loads it itself.
      return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      pageError = true;
      onLoadFailed();
    }
  }

  public static void close(LDOLandingPageWebView landingPageWebView) {
    if (landingPageWebView.delegate != null) {
      // The delegate is cast to LDODefaultLandingPageViewController, so a delegate of another type
      // throws ClassCastException here.
      LDODefaultLandingPageViewController controller = (LDODefaultLandingPageViewController) landingPageWebView.delegate;
      Analytics.trackEvent("EVENT_TYPE_ON_CLOSE", controller.landingPageWebView.getVASTAd());
      controller.finish();
    }
    // Cleared even when there is no delegate, so the next controller builds a fresh view.
    LDOLandingPageWebView.instance = null;
  }

  public final void onLoadFailed() {
    if (this.delegate != null) {
      LDODefaultLandingPageViewController controller = (LDODefaultLandingPageViewController) this.delegate;
      Analytics.trackEvent("EVENT_TYPE_ON_FAIL_START", controller.landingPageWebView.getVASTAd());
      controller.finish();
    }
    LDOLandingPageWebView.instance = null;
  }

  public VastAd getVASTAd() {
    return null;
  }


}
