/*
 * Shows a list of comic products in rows, tints rows already read, and labels each row with a
 * price or an available state. A tap either starts a purchase or opens the product. The
 * constructor loads the read-product keys from Prefs. Opening a product stores its key and rebinds
 * the whole list, so the tint follows. products is assigned from outside, and null shows no rows.
 * ComicProductHelper serves the detail binding: it sizes the cover and banner images, expands or
 * collapses the author text, and shares the comic's link.
 */
package jp.co.garriren.fenberex.feature.mangadetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.fenberex.R;

import java.util.List;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.data.manga.Comic;
import jp.co.garriren.fenberex.data.manga.ComicProduct;

import app.core.common.base.Prefs;
import app.core.common.base.databinding.ComicDetailBinding;
import app.core.common.base.manga.detail.ComicListener;
import app.core.common.base.manga.detail.ComicProductActions;
import app.core.common.base.purchase.listener.ProductListener;
import app.core.common.base.util.ShareIntents;

public class ComicProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public String logTag = ComicProductAdapter.class.getSimpleName();
    public List<ComicProduct> products;
    public ProductListener listener;
    public Context context;
    /**
     * Entries have the form comicId_productId, the same key built in bind.
     */
    public List<String> readProductKeys;

    public ComicProductAdapter(Context context, ProductListener listener) {
        this.context = context;
        this.listener = listener;
        readProductKeys = Prefs.getReadProductKeys();
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_product, parent, false);
        return new ViewComicProductHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewComicProductHolder) holder).bind(products.get(position));
    }

    /**
     * Non-static, so each holder reads the adapter's context, listener and readProductKeys.
     */
    public class ViewComicProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_chapter)
        public TextView txtChapter;

        @BindView(R.id.text_purchase)
        public TextView txtPurchase;

        @BindView(R.id.text_description)
        public TextView txtDescription;

        @BindView(R.id.text_free_text)
        public TextView textFreeText;

        @BindView(R.id.card_thumbnail)
        public CardView cardThumbnail;

        @BindView(R.id.image_thumbnail)
        public ImageView imgThumbnail;

        @BindView(R.id.cl_main_view)
        public View clMainView;

        public ViewComicProductHolder(View view) {
            super(view);
            // Must run before cardThumbnail is used below, because binding is what sets that
            // field.
            ButterKnife.bind(this, view);

            int screenWidth = Math.round(itemView.getContext().getResources()
                    .getDisplayMetrics().widthPixels);
            final ViewGroup.LayoutParams params = cardThumbnail.getLayoutParams();
            // The card is 200/750 of the screen width with a 200:132 aspect. On a 1080 px screen
            // the width is 288 and the height is round(190.08) = 190.
            params.width = Math.round(screenWidth * 200.0f / 750.0f);
            params.height = Math.round(params.width * 132.0f / 200.0f);

            cardThumbnail.setLayoutParams(params);
        }

        public void bind(ComicProduct product) {

            // Products already read get a highlighted background
            final String productKey = product.getComicId() + "_" + product.getId();
            // A null key list counts every product as unread.
            final boolean read = readProductKeys != null && readProductKeys.contains(productKey);
            final int backgroundRes = read ? R.color.comic_read_bg : android.R.color.white;
            clMainView.setBackgroundColor(context.getResources().getColor(backgroundRes));

            txtChapter.setText(product.getTitle());
            txtDescription.setText(product.getSubtitle());

            // INVISIBLE keeps the label's space, so the row's layout is the same whether or not
            // the text shows.
            if (TextUtils.isEmpty(product.getUpdateInfoText())) {
                textFreeText.setVisibility(View.INVISIBLE);
            } else {
                textFreeText.setVisibility(View.VISIBLE);
                textFreeText.setText(product.getUpdateInfoText());
            }

            Glide.with(itemView)
                    .load(product.getThumbnail())
                    .apply(new RequestOptions().b(R.drawable.manga_placeholder))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgThumbnail);

            // For a product that needs purchase, the price text comes from the SKU details when
            // they are present, and the price-style background is always applied.
            if (product.isNeedPurchase()) {
                if (null != product.getSkuDetails()) {
                    txtPurchase.setText(product.getSkuDetails().a());
                }
                txtPurchase.setBackground(context.getDrawable(R.drawable.round_shape_button_price));
            } else {
                txtPurchase.setText(context.getString(R.string.li_pricing_state_available));
                txtPurchase.setBackground(context.getDrawable(R.drawable.round_shape_button));
            }

            // The listeners are set again on every bind, so a recycled holder acts on its current
            // product.
            itemView.setOnClickListener(view -> onItemClick(product, view));
            txtPurchase.setOnClickListener(view -> onPurchaseClick(product, view));
        }

        /**
         * Both tap handlers go to one path and ignore the view.
         */
        public void onItemClick(final ComicProduct comicProduct, View view) {
            handleProductClick(comicProduct);
        }

        public void onPurchaseClick(final ComicProduct comicProduct, View view) {
            handleProductClick(comicProduct);
        }

        /**
         * Taps do nothing when listener is null. The listener must also implement
         * ComicProductActions, or the casts throw ClassCastException.
         */
        public void handleProductClick(final ComicProduct comicProduct) {
            if (null != listener) {
                if (comicProduct.isNeedPurchase()) {
                    ((ComicProductActions) listener).purchaseProduct(comicProduct);
                } else {
                    ((ComicProductActions) listener).openProduct(comicProduct);

                    // Only opening a product marks it read. Purchasing does not. The stored list
                    // from Prefs replaces the local copy, and every row rebinds with the new tint.
                    readProductKeys = Prefs.addReadProductKey(comicProduct.getComicId(), comicProduct.getId());
                    notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Static, so it does not depend on an adapter instance.
     */
    public static class ComicProductHelper {

        public final ComicDetailBinding binding;
        public final ComicListener listener;

        public ComicProductHelper(final ComicDetailBinding binding, final ComicListener listener) {
            this.binding = binding;
            this.listener = listener;

            Util.getImageRatio();
            // The cover height is 0.8 × screen width, and the banner is half of that. On 1080 px:
            // cover 864, banner 432.
            setImageHeightByRatio(binding.imageCover, 0.8f, 1.0f);
            setImageHeightByRatio(binding.imageBanner, 0.8f, 0.5f);
        }

        /**
         * Fewer than 5 lines expands to 6 with the up arrow. Otherwise it collapses to 3 with the
         * down arrow.
         */
        public void toggleExpanded(final View view) {
            final TextView textAuthor = binding.textAuthor;
            final int maxLines = textAuthor.getMaxLines();
            if (maxLines < 5) {
                binding.textAuthor.setMaxLines(6);
                binding.imageArrow.setImageDrawable(binding.root.getContext().getDrawable(R.drawable.ic_manga_arrow_up));
            } else {
                binding.textAuthor.setMaxLines(3);
                binding.imageArrow.setImageDrawable(binding.root.getContext().getDrawable(R.drawable.ic_manga_arrow));
            }
        }

        public void shareComic(final Comic comic, final View view) {
            // The link is made from the comic id, and the same URL goes into both the share text
            // and the intent.
            final String url = "https://news-portal.example/comics/" + comic.getId() + "/products/";
            ShareIntents.share(binding.root.getContext(), url,
                    Util.buildShareText(comic.getTitle(), comic.getFreeText(), url),
                    binding.root.getContext().getString(R.string.share_comic_via));
        }

        /**
         * Changes only the height; the width set in the layout stays as it is.
         */
        public void setImageHeightByRatio(final ImageView view, final float screenRatio, final float ratio) {
            final int screenWidth = Math.round(binding.root.getContext().getResources().getDisplayMetrics().widthPixels);
            final int w = Math.round((float) screenWidth * screenRatio);
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            // The cast truncates, so 864 × 0.5 gives 432 but 865 × 0.5 gives 432 too.
            params.height = (int) (w * ratio);
            view.setLayoutParams(params);
        }

        /**
         * Null or empty input gives "", and anything else is trimmed.
         */
        public final String sanitize(final String str) {
            return TextUtils.isEmpty(str) ? "" : str.trim();
        }

    }
}
