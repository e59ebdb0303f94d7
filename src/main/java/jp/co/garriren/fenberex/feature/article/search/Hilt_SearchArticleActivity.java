/*
 * Hooks the article search screen into its dependency component; the constructor hands this
 * activity to a context listener, and inject() injects it at most once.
 */
package jp.co.garriren.fenberex.feature.article.search;

import jp.co.garriren.fenberex.activities.NetworkActivity;

import searcharticledi.SearchArticleComponent;
import searcharticledi.SearchArticleContextListener;

public abstract class Hilt_SearchArticleActivity extends NetworkActivity {
  public boolean injected = false;

  public Hilt_SearchArticleActivity() {
    super();

    addOnContextAvailableListener(new SearchArticleContextListener(this));
  }

  @Override
  public final void inject() {
    if (!injected) {
      injected = true;
      // generatedComponent() must return a SearchArticleComponent here, or the cast throws.
      SearchArticleComponent component = (SearchArticleComponent) this.generatedComponent();
      SearchArticleActivity activity = (SearchArticleActivity) this;
      component.injectSearchArticleActivity(activity);
    }
  }
}
