/*
 * Shows a list of Comic objects as cards in a RecyclerView and reports taps through an
 * OnComicClickListener. Each row is inflated from comic_item. The holder's constructor binds its
 * views and sizes the card once, and onBindViewHolder then calls setData with the comic at that
 * position. The list and listener are stored by reference from the constructor, not copied.
 */
package jp.co.garriren.fenberex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenberex.R;

import java.util.List;
import java.util.Locale;

import jp.co.garriren.fenberex.data.manga.Comic;

import k.h.a.d;

import app.core.common.base.listener.comic.OnComicClickListener;

public class ComicAdapter extends RecyclerView.Adapter {
    public OnComicClickListener listener;
    public List<Comic> mComics;
    public Context context;

    public ComicAdapter(Context context, List<Comic> modelClass, OnComicClickListener listener) {
        this.context = context;
        this.mComics = modelClass;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comic_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((MyViewHolder) holder).setData(mComics.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter works before any data is assigned.
        return mComics == null ? 0 : mComics.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_name)
        public TextView textName;
        @BindView(R.id.text_free_text)
        public TextView textFreeText;
        @BindView(R.id.text_like_count)
        public TextView textLikeCount;
        @BindView(R.id.image_thumbnail)
        public ImageView imageThumbnail;
        @BindView(R.id.image_new)
        public ImageView imageNew;
        @BindView(R.id.card_view)
        public CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Screen width in pixels minus the manga_comic_item_space dimension, and half of that
            // is one card's width. For example, 1080 px minus 40 px gives 1040, so each card is
            // 520 px wide and 520 / 1.7778 = 292 px tall after the int cast truncates.
            int deviceWidth = itemView.getResources().getDisplayMetrics().widthPixels - itemView.getResources().getDimensionPixelOffset(R.dimen.manga_comic_item_space);

            // two columns, each card sized to a 16:9 ratio
            int space = (deviceWidth / 2);

            // The existing layout params are changed in place and set back, so the card keeps
            // every other parameter it got from the layout file.
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            layoutParams.width = space;
            layoutParams.height = (int) (space / 1.7777777777777777f);
            cardView.setLayoutParams(layoutParams);
        }

        public void setData(final Comic comic) {
            // A null comic returns before any view is touched, so a recycled holder keeps the
            // text, images and click action from its previous bind.
            if (comic == null) return;

            // set text
            textName.setText(comic.getTitle());
            textFreeText.setText(comic.getUpdateInfoText());
            // The comma flag groups digits, so 12345 is shown as 12,345.
            textLikeCount.setText(String.format(Locale.JAPAN, "%,d", comic.getLikeCount()));

            // set visible for imageNew
            imageNew.setVisibility(comic.isNew() ? View.VISIBLE : View.GONE);

            // set thumbnail
            d.a(itemView).a(comic.getThumbnail()).a(imageThumbnail);

            // This replaces the listener from any earlier bind, so a tap always refers to the
            // comic bound last.
            itemView.setOnClickListener(v -> openComicDetail(comic, v));
        }

        public void openComicDetail(Comic comic, View v) {
            // With no listener the tap is ignored, and only the comic's id is passed on, not the
            // object.
            if (ComicAdapter.this.listener != null) {
                ComicAdapter.this.listener.onComicClick(comic.getId());
            }
        }
    }
}
