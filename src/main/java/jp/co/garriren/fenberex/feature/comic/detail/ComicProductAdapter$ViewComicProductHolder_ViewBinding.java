/*
 * Looks up each view of a chapter row by its resource id and stores it in the matching field of a
 * ComicProductAdapter.ViewComicProductHolder, so binding can fill the row without searching the
 * layout again.
 */
package jp.co.garriren.fenberex.feature.comic.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberex.R;

public class ComicProductAdapter$ViewComicProductHolder_ViewBinding implements Unbinder {
  @UiThread
  public ComicProductAdapter$ViewComicProductHolder_ViewBinding(
      ComicProductAdapter.ViewComicProductHolder target,
      View source) {
    // Every lookup here is required, so if the id is missing from the row layout, or the view is
    // not of the given class, the Utils call fails and names the field in the quoted text.
    target.cardThumbnail = Utils.findRequiredViewAsType(source, R.id.card_thumbnail, "field 'cardThumbnail'", CardView.class);
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.image_thumbnail, "field 'imgThumbnail'", ImageView.class);
    target.txtChapter = Utils.findRequiredViewAsType(source, R.id.text_chapter, "field 'txtChapter'", TextView.class);
    target.txtPurchase = Utils.findRequiredViewAsType(source, R.id.text_purchase, "field 'txtPurchase'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'txtDescription'", TextView.class);
    target.textFreeText = Utils.findRequiredViewAsType(source, R.id.text_free_text, "field 'textFreeText'", TextView.class);
    // clMainView is kept as a plain View because the adapter only sets its background colour.
    target.clMainView = Utils.findRequiredView(source, R.id.cl_main_view, "field 'clMainView'");
    target.imageNew = Utils.findRequiredViewAsType(source, R.id.image_new, "field 'imageNew'", ImageView.class);
  }

  // The target is not kept here, so there is nothing to clear.
  @Override
  public void unbind() {
  }
}
