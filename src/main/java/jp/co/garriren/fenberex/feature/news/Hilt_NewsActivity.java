/*
 * Hooks the news screen into its dependency component, injecting the activity at most once through
 * inject().
 */
package jp.co.garriren.fenberex.feature.news;

import jp.co.garriren.fenberex.activities.NetworkActivity;

import newsdi.NewsComponent;
import newsdi.NewsContextListener;

public abstract class Hilt_NewsActivity extends NetworkActivity {
  public boolean injected = false;

  public Hilt_NewsActivity() {
    super();

    addOnContextAvailableListener(new NewsContextListener(this));
  }

  @Override
  public final void inject() {
    if (!injected) {
      // Marked first so that a nested call to inject() returns early.
      injected = true;
      ((NewsComponent) this.generatedComponent()).injectNewsActivity((NewsActivity) this);
    }
  }
}
