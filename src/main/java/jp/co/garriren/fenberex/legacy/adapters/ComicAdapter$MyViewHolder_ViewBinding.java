/*
 * Finds each view of a comic card by id and assigns it to the matching field of a
 * ComicAdapter.MyViewHolder. A missing or wrongly typed view makes the lookup fail and names the
 * field.
 */
package jp.co.garriren.fenberex.legacy.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberex.R;

public class ComicAdapter$MyViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public ComicAdapter$MyViewHolder_ViewBinding(ComicAdapter.MyViewHolder target,
      View source) {
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textFreeText = Utils.findRequiredViewAsType(source, R.id.text_free_text, "field 'textFreeText'", TextView.class);
    target.textLikeCount = Utils.findRequiredViewAsType(source, R.id.text_like_count, "field 'textLikeCount'", TextView.class);
    target.imageThumbnail = Utils.findRequiredViewAsType(source, R.id.image_thumbnail, "field 'imageThumbnail'", ImageView.class);
    target.imageNew = Utils.findRequiredViewAsType(source, R.id.image_new, "field 'imageNew'", ImageView.class);
    // MyViewHolder resizes cardView straight after binding, so this view has to be present in the
    // layout.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  // The target is not kept here, so there is nothing to clear.
  @Override
  public void unbind() {
  }
}
