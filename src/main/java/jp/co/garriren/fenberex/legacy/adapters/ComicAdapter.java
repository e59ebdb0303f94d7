/*
 * Shows comics as cards with a title, update text, a like count, a "new" badge and a Glide
 * thumbnail. Taps go to an OnComicClickListener along with the item's position. The list passed to
 * the constructor is read directly by getItemCount and binding. Each MyViewHolder sizes its card
 * from the screen width when created, so every card gets the same size.
 */
package jp.co.garriren.fenberex.legacy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import listeners.OnComicClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenberex.R;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

import jp.co.garriren.fenberex.legacy.data.manga.Comic;

public class ComicAdapter extends RecyclerView.Adapter {
  public Context context;
  public OnComicClickListener listener;
  public List<Comic> comics;

  public ComicAdapter(Context context, List<Comic> comics, OnComicClickListener listener) {
    this.context = context;
    this.comics = comics;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return comics == null ? 0 : comics.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    MyViewHolder holder = (MyViewHolder) viewHolder;
    Comic comic = comics.get(i);

    // A null entry is skipped, so the row keeps whatever it last showed.
    if (comic == null) {
      return;
    }
    holder.textName.setText(comic.getTitle());
    holder.textFreeText.setText(comic.getUpdateInfoText());
    // The comma flag with the Japanese locale groups thousands, so 12345 becomes "12,345".
    holder.textLikeCount.setText(String.format(Locale.JAPAN, "%,d", comic.getRealLikeCount()));
    // GONE, unlike INVISIBLE, frees the badge's space when the comic is not new.
    holder.imageNew.setVisibility(comic.isNew() ? View.VISIBLE : View.GONE);

    Glide.with(holder.itemView)
        .load(comic.getThumbnail())
        .into(holder.imageThumbnail);

    holder.itemView.setOnClickListener(v -> holder.handleClick(comic));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View v = LayoutInflater.from(context).inflate(R.layout.comic_item, viewGroup, false);
    return new MyViewHolder(v);
  }

  public class MyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_thumbnail)
    public ImageView imageThumbnail;

    @BindView(R.id.image_new)
    public ImageView imageNew;

    @BindView(R.id.text_name)
    public TextView textName;

    @BindView(R.id.text_free_text)
    public TextView textFreeText;

    @BindView(R.id.text_like_count)
    public TextView textLikeCount;

    @BindView(R.id.card_view)
    public CardView cardView;

    public MyViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);

      final ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
      // This fits two cards per row by taking the screen width minus one item spacing and halving
      // it. For example, 1080 px with a 24 px spacing gives 528.
      int w = (itemView.getResources().getDisplayMetrics().widthPixels
         - itemView.getResources().getDimensionPixelOffset(R.dimen.manga_comic_item_space)) / 2;
      layoutParams.width = w;
      // Dividing by 16/9 gives a 16:9 card, so 528 wide becomes 297 high.
      layoutParams.height = (int) (w / (16f / 9f));
      cardView.setLayoutParams(layoutParams);
    }

    void handleClick(Comic comic) {
      if (listener != null) {
        // The position is read at tap time, so it follows changes made since binding. It can be
        // NO_POSITION (-1) while the list is updating.
        listener.onComicClick(comic, getAdapterPosition());
      }
    }
  }
}
