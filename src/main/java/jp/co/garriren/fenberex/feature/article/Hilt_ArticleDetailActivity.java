/*
 * Hooks the article detail screen into its dependency component; the injected flag makes inject()
 * run at most once per instance.
 */
package jp.co.garriren.fenberex.feature.article;

import jp.co.garriren.fenberex.activities.NetworkActivity;

import articledetaildi.ArticleDetailComponent;
import articledetaildi.ArticleDetailContextListener;

public abstract class Hilt_ArticleDetailActivity extends NetworkActivity {
  public boolean injected = false;

  public Hilt_ArticleDetailActivity() {
    super();

    addOnContextAvailableListener(new ArticleDetailContextListener(this));
  }

  @Override
  public final void inject() {
    if (!injected) {
      injected = true;
      ArticleDetailComponent component = (ArticleDetailComponent) this.generatedComponent();
      // The cast only succeeds when this instance is an ArticleDetailActivity, so no other
      // subclass may extend this class.
      ArticleDetailActivity activity = (ArticleDetailActivity) this;
      component.injectArticleDetailActivity(activity);
    }
  }
}
