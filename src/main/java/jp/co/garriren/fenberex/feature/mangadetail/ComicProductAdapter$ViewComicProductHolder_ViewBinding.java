/*
 * Fills the view fields of a ComicProductAdapter.ViewComicProductHolder from an inflated item view
 * by looking up each id. findRequiredViewAsType throws, naming the field in the quoted text, when
 * the id is missing or the view has another type.
 */
package jp.co.garriren.fenberex.feature.mangadetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberex.R;

public class ComicProductAdapter$ViewComicProductHolder_ViewBinding implements Unbinder {
    /**
     * Every lookup runs here at once, so the holder's fields are set before the constructor
     * returns.
     */
    public ComicProductAdapter$ViewComicProductHolder_ViewBinding(ComicProductAdapter.ViewComicProductHolder viewComicProductHolder, View view) {
        viewComicProductHolder.cardThumbnail = Utils.findRequiredViewAsType(view, R.id.card_thumbnail, "field 'cardThumbnail'", CardView.class);
        viewComicProductHolder.imgThumbnail = Utils.findRequiredViewAsType(view, R.id.image_thumbnail, "field 'imgThumbnail'", ImageView.class);
        viewComicProductHolder.txtChapter = Utils.findRequiredViewAsType(view, R.id.text_chapter, "field 'txtChapter'", TextView.class);
        viewComicProductHolder.txtPurchase = Utils.findRequiredViewAsType(view, R.id.text_purchase, "field 'txtPurchase'", TextView.class);
        viewComicProductHolder.txtDescription = Utils.findRequiredViewAsType(view, R.id.text_description, "field 'txtDescription'", TextView.class);
        viewComicProductHolder.textFreeText = Utils.findRequiredViewAsType(view, R.id.text_free_text, "field 'textFreeText'", TextView.class);
        // clMainView is declared as a plain View, so it needs no type check.
        viewComicProductHolder.clMainView = Utils.findRequiredView(view, R.id.cl_main_view, "field 'clMainView'");
    }

    /**
     * Does nothing, so the holder keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
