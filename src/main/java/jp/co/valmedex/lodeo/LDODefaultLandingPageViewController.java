/*
 * Shows the shared landing-page web view as this activity's whole screen. On create it reuses
 * LDOLandingPageWebView.instance or builds one bound to this activity, then registers as its
 * delegate. On destroy it clears the shared instance only if it still matches.
 */
package jp.co.valmedex.lodeo;

import android.app.Activity;
import android.os.Bundle;

import jp.co.valmedex.lodeo.delegate.LandingPageDelegate;

public class LDODefaultLandingPageViewController
    extends Activity
    implements LandingPageDelegate {

  public LDOLandingPageWebView landingPageWebView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (LDOLandingPageWebView.instance == null) {
      LDOLandingPageWebView.instance = new LDOLandingPageWebView(this);
    }

    landingPageWebView = LDOLandingPageWebView.instance;
    // A load error recorded before this point is replayed here, which tracks a failure and
    // finishes this activity at once.
    landingPageWebView.setLPDelegate(this);

    setContentView(landingPageWebView);
  }

  @Override
  protected void onDestroy() {
    // Another controller may have taken over the shared instance, so it is left alone unless it is
    // still ours.
    if (LDOLandingPageWebView.instance == landingPageWebView) {
      LDOLandingPageWebView.instance = null;
    }
    super.onDestroy();
  }

}
