/*
 * Shows a comic's chapters as list rows with a title, a subtitle, optional update text with a
 * "new" badge, a thumbnail, and a price or availability button. Rows the user has already read get
 * a different background. Read state is a list of "comicId_productId" keys taken from UserSession
 * when the adapter is built and replaced when a free chapter is opened. Taps on a row or its
 * button reach handleClick, which sends paid chapters to onPurchaseClick and free ones to
 * onOpenClick. Until products is set the list has no rows. The nested ImageSizer separately sizes
 * two images of a detail binding against the screen width.
 */
package jp.co.garriren.fenberex.feature.comic.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import listeners.OnComicProductClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import com.fenberex.R;

import java.util.List;

import jp.co.garriren.fenberex.legacy.data.manga.ComicProduct;
import jp.co.garriren.fenberex.legacy.utils.Util;

import comicdetail.ComicDetailCallback;

import databinding.ComicDetailBinding;

import session.UserSession;

import ui.ViewUtils;

public class ComicProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<ComicProduct> products;
    public List<String> readProductKeys;
    public OnComicProductClickListener listener;
    public String tag = ComicProductAdapter.class.getSimpleName();

    public ComicProductAdapter(Context context, OnComicProductClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Within this class the key list is refreshed only in handleClick, so other changes to
        // read state don't show until a new adapter is made.
        readProductKeys = UserSession.getReadProductKeys();
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewComicProductHolder holder = (ViewComicProductHolder) viewHolder;
        ComicProduct comicProduct = products.get(i);

        // Both ids are joined with an underscore, so comic 12 and product 3 give "12_3". The key
        // has to equal the stored keys exactly for the contains check to match.
        String key = comicProduct.getComicId() + "_" + comicProduct.getId();
        // A null key list counts as nothing read, so the row is white.
        int color = context.getResources().getColor(
                (readProductKeys != null && (readProductKeys.contains(key))) ? R.color.comic_read_bg : android.R.color.white);

        holder.clMainView.setBackgroundColor(color);

        holder.txtChapter.setText(comicProduct.getTitle());
        holder.txtDescription.setText(comicProduct.getSubtitle());
        // INVISIBLE rather than GONE keeps the space of both views, so rows stay the same height
        // with or without update text. Both branches set visibility, which resets recycled rows.
        if (TextUtils.isEmpty(comicProduct.getUpdateInfoText())) {
          holder.textFreeText.setVisibility(View.INVISIBLE);
          holder.imageNew.setVisibility(View.INVISIBLE);
        } else {
          holder.textFreeText.setVisibility(View.VISIBLE);
          holder.textFreeText.setText(comicProduct.getUpdateInfoText());
          holder.imageNew.setVisibility(View.VISIBLE);
        }

        try {

            Glide.with(holder.itemView)
                    .load(comicProduct.getThumbnail())
                    .apply(new RequestOptions().placeholder(R.drawable.manga_placeholder))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.imgThumbnail);
        } catch (IllegalArgumentException e) {
        }

        // Paid chapters show the price string from the SKU details JSON. When those details are
        // null, only the background changes and the text keeps what it already held.
        if (comicProduct.isNeedPurchase()) {
            if (comicProduct.getSkuDetails() != null) {
                holder.txtPurchase.setText(comicProduct.getSkuDetails().parsedJson.optString("price"));
            }
            holder.txtPurchase.setBackground(ContextCompat.getDrawable(context, R.drawable.round_shape_button_price));
        } else {
            holder.txtPurchase.setText(context.getString(R.string.li_pricing_state_available));
            holder.txtPurchase.setBackground(ContextCompat.getDrawable(context, R.drawable.round_shape_button));
        }

        // The row and the price button share one handler, so a tap on either one buys or opens the
        // chapter.
        holder.itemView.setOnClickListener(v -> holder.handleClick(comicProduct));

        holder.txtPurchase.setOnClickListener(v -> holder.handleClick(comicProduct));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewComicProductHolder(ViewUtils.inflate(viewGroup, R.layout.item_comic_product, viewGroup, false));
    }

    public class ViewComicProductHolder extends RecyclerView.ViewHolder {
        public static final int ZERO = 0;

        @BindView(R.id.image_thumbnail)
        public ImageView imgThumbnail;

        @BindView(R.id.text_chapter)
        public TextView txtChapter;

        @BindView(R.id.text_purchase)
        public TextView txtPurchase;

        @BindView(R.id.text_description)
        public TextView txtDescription;

        @BindView(R.id.text_free_text)
        public TextView textFreeText;

        @BindView(R.id.cl_main_view)
        public View clMainView;

        @BindView(R.id.image_new)
        public ImageView imageNew;

        @BindView(R.id.card_thumbnail)
        public CardView cardThumbnail;

        public ViewComicProductHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            int displayWidth = Math.round(itemView.getContext().getResources().getDisplayMetrics().widthPixels);

            // Scale a 200x132 thumbnail laid out on a 750-wide design to the screen width
            ViewGroup.LayoutParams layoutParams = cardThumbnail.getLayoutParams();
            // On a 1080-pixel screen this gives 1080*200/750 = 288 wide, then 288*132/200 =
            // 190.08, which rounds to 190 high.
            int thumbnailWidth = Math.round(displayWidth * 200.0F / 750.0F);
            layoutParams.width = thumbnailWidth;
            layoutParams.height = Math.round(thumbnailWidth * 132.0F / 200.0F);
            cardThumbnail.setLayoutParams(layoutParams);
        }

        /**
         * Nothing happens without a listener. A free chapter is opened and marked read in
         * UserSession, and the returned key list replaces the local one. All rows are then redrawn
         * so the read background appears.
         */
        public void handleClick(ComicProduct comicProduct) {
            if (listener != null) {
                if (comicProduct.isNeedPurchase()) {
                    listener.onPurchaseClick(comicProduct);
                } else {
                    listener.onOpenClick(comicProduct);
                    readProductKeys = UserSession.markProductRead(comicProduct.getComicId(), comicProduct.getId());
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sets the heights of two images in a comic detail binding when constructed. imageSquare is as
     * tall as 80% of the screen width, and imageWide is half that. Only the heights are changed.
     */
    public static class ImageSizer {
        public final ComicDetailBinding binding;
        public final ComicDetailCallback callback;
        public int index;

        public ImageSizer(ComicDetailBinding binding, ComicDetailCallback callback) {
            this.binding = binding;
            this.callback = callback;
            String pendingText = Util.pendingText;


            applyHeight(binding.imageSquare, 0.8f, 1);
            applyHeight(binding.imageWide, 0.8f, 0.5f);
        }

        /**
         * Returns "" for null or empty input, and otherwise the value with surrounding whitespace
         * removed.
         */
        public final String trim(String value) {
            return TextUtils.isEmpty(value) ? "" : value.trim();
        }

        public void applyHeight(ImageView image, float widthPercentage, float heightRatio) {
            // The width is used only to derive the height and is never applied to the image. For
            // example, 1080 * 0.8 = 864, so a ratio of 1 gives 864 and 0.5 gives 432; the int cast
            // truncates any fraction.
            int imageWidth = Math.round(binding.root.getContext().getResources().getDisplayMetrics().widthPixels * widthPercentage);
            int imageHeight = (int) (imageWidth * heightRatio);

            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.height = imageHeight;
            image.setLayoutParams(layoutParams);
        }
    }
}
