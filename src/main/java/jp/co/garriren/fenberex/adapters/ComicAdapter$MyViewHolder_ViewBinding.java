/*
 * Copies six views out of an inflated comic row into the public fields of a
 * ComicAdapter.MyViewHolder, casting each to its widget type, so that setData can fill them later.
 * ButterKnife.bind finds this class by the holder's binary class name plus _ViewBinding, so the
 * class name must keep that form.
 */
package jp.co.garriren.fenberex.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.fenberex.R;

import j.b.c;

public class ComicAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public ComicAdapter$MyViewHolder_ViewBinding(ComicAdapter.MyViewHolder holder, View view) {
        holder.textName = (TextView) c.b(view, R.id.text_name, "field 'textName'", TextView.class);
        holder.textFreeText = (TextView) c.b(view, R.id.text_free_text, "field 'textFreeText'", TextView.class);
        holder.textLikeCount = (TextView) c.b(view, R.id.text_like_count, "field 'textLikeCount'", TextView.class);
        holder.imageThumbnail = (ImageView) c.b(view, R.id.image_thumbnail, "field 'imageThumbnail'", ImageView.class);
        holder.imageNew = (ImageView) c.b(view, R.id.image_new, "field 'imageNew'", ImageView.class);
        holder.cardView = (CardView) c.b(view, R.id.card_view, "field 'cardView'", CardView.class);
    }

    /**
     * Does nothing, so the holder keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
