/*
 * Shows the detail screen for one comic, identified by an int id from the launching Intent. It
 * fills a header from the first product page and feeds two product lists, comicProducts and
 * bookProducts, to a MangaTabViewModel that the ViewPager's tabs observe. onCreate enqueues the
 * first product request; its callback fills the header, then either asks the server for the
 * SmartPass member type (au login) or creates a billing client. Later callbacks collect product
 * codes, query SKU details, fetch the purchase list and mark each product as needing purchase or
 * not. The public fields and the view model flags comicProductsLoaded, booksLoaded and
 * screenTracked decide when the hidden content is revealed and keep the screen tracking to one
 * event per view model. Billing results arrive through s, which posts receipts to the restore
 * endpoint and, on success, reloads the purchase list.
 */
package jp.co.garriren.fenberex.feature.comic.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.b_2;
import com.google.android.material.appbar.AppBarLayout;
import com.fenberex.R;

import f1.c_2;

import dialog.ErrorDialog;
import dialog.RestoreDialog;

import analytics.AnalyticsLogger;

import dismiss.ErrorDialogDismissListener;

import header.ComicInfoClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.garriren.fenberex.activities.NetworkActivity;
import jp.co.garriren.fenberex.legacy.api.Client;
import jp.co.garriren.fenberex.legacy.data.AbsResponse;
import jp.co.garriren.fenberex.legacy.data.manga.Author;
import jp.co.garriren.fenberex.legacy.data.manga.Comic;
import jp.co.garriren.fenberex.legacy.data.manga.ComicAndComicProducts;
import jp.co.garriren.fenberex.legacy.data.manga.ComicProduct;
import jp.co.garriren.fenberex.legacy.data.manga.ComicProducts;
import jp.co.garriren.fenberex.legacy.data.manga.ComicPurchase;
import jp.co.garriren.fenberex.legacy.data.manga.ComicPurchaseList;
import jp.co.garriren.fenberex.legacy.data.manga.MemberHasEmail;
import jp.co.garriren.fenberex.legacy.data.manga.Receipt;
import jp.co.garriren.fenberex.legacy.data.manga.SmartPassMember;
import jp.co.garriren.fenberex.legacy.utils.Util;
import jp.co.garriren.fenberex.legacy.view.AppBoldTextView;

import listener.RetryListener;

import mangadetail.BookBillingStateListener;
import mangadetail.ComicBillingStateListener;
import mangadetail.DetailActionHandler;
import mangadetail.HeaderClickListener;
import mangadetail.MangaDetailClickListener;
import mangadetail.MangaDetailObserver;
import mangadetail.MangaDetailPagerAdapter;
import mangadetail.MangaDetailViewModel;
import mangadetail.MangaTabViewModel;
import mangadetail.SkuDetailsListener;
import mangadetail.TabPageChangeListener;

import navigation.MangaDetailArgs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import s.d;
import s.h_2;

import session.AuIdSession;

import databinding.ActivityMangaDetailBinding;
import databinding.ItemComicAuthorDesBinding;
import databinding.ItemComicImageBinding;
import databinding.ToolbarBinding;

import tracker.ActionTracker;

import tracking.ScreenNames;

/**
 * The activity is passed as the listener when each billing client is built, and its override s
 * receives the billing result code and purchase list; as a RetryListener it restarts the
 * first-page request in reload.
 */
public class MangaDetailActivity extends NetworkActivity implements h_2, RetryListener {
    /**
     * Passed as the last two arguments of the first-page product request in onCreate.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Read from COMIC_ID_KEY in onCreate, -1 when the extra is missing; sent with every product
     * request and used in the tracking label.
     */
    public int comicId;
    /**
     * Null until a first-page response carries a comic; isSmartPassMember and onBackPressed both
     * treat null as no comic loaded.
     */
    public Comic comic;
    /**
     * Products for the chapter list; replaced by each first-page response and extended in place by
     * handleNextPageResponse, so the object handed to tabViewModel grows across pages.
     */
    public ComicProducts comicProducts;
    /**
     * Products for the book list, filled from the request made by loadSmartPassProducts; stays
     * null when that request never runs, which applyPurchaseState treats like an empty list.
     */
    public ComicProducts bookProducts;
    public ActivityMangaDetailBinding binding;
    /**
     * Product whose SKU details onActivityResult hands to billingClient.d after a successful
     * login, then clears so a later result does not repeat it.
     */
    public ComicProduct pendingProduct;
    /**
     * Optional COMIC_PAGER_TYPE extra; isVolumeType on it decides whether the book list must also
     * be loaded before content is revealed, and which tracking type is sent.
     */
    public String pagerType;
    public String comicTitle;

    /**
     * Boxed, so null until an error path sets it; showError and showErrorDialog set it just before
     * showing the error dialog.
     */
    public Boolean smartPassFlag;

    /**
     * Accumulated by addSkuDetails and searched by findSkuDetails for products that still need
     * purchase.
     */
    public List<SkuDetails> skuDetails;
    public List<String> skuIds;
    // 購入済みのProductCode
    public List<String> purchasedCodes;
    /**
     * Codes from comicProducts, extended page by page and sent as a whole to
     * queryInAppSkuDetailsAll.
     */
    public List<String> productCodes;
    /**
     * Codes from bookProducts, extended page by page and sent as a whole to queryInAppSkuDetails.
     */
    public List<String> otherProductCodes;

    /**
     * Default error text. s overwrites it with a post-purchase message so the purchase-list
     * callback can show that instead, and that callback puts the default back after every response
     * or failure.
     */
    public String errorMessage = "データの取得に失敗しました";

    /**
     * Request code that onActivityResult checks before resuming a pending purchase.
     */
    private final static int RC_LOGIN = 0x01;
    /**
     * Built with this activity as its second argument in onCreate; restoreCallback shows it with a
     * message when the restore endpoint answers with a non-200 status.
     */
    public RestoreDialog loadingDialog;

    /**
     * Used by every error path through showMessage, so it must exist before any request is
     * enqueued.
     */
    public ErrorDialog errorDialog;

    /**
     * Created in onCreate with the support fragment manager and set on vpComic.
     */
    public MangaDetailPagerAdapter pagerAdapter;
    /**
     * Replaced with a new instance on each path that needs billing, always with this activity as
     * listener; onDestroy releases the current one.
     */
    public com.android.billingclient.api.a_2 billingClient;

    /**
     * reload and onCreate set it to MODE_LOAD_FIRST_PAGE before the first-page request;
     * handleProductResponse rebuilds the header only in that mode.
     */
    public int pageMode;

    private static final int MODE_LOAD_FIRST_PAGE = 1;

    /**
     * Kept so reload can clone it and onDestroy can cancel it.
     */
    public Call<AbsResponse<ComicAndComicProducts>> productsCall;
    /**
     * Cancelled in onDestroy along with the other tracked requests.
     */
    public Call<AbsResponse<ComicAndComicProducts>> smartPassProductsCall;
    public Call<AbsResponse<ComicPurchaseList>> purchasesCall;
    public Call<AbsResponse<MemberHasEmail>> memberCall;
    /**
     * Holds the most recent restore request started by s, so onDestroy can cancel it.
     */
    public Call<AbsResponse<Void>> restoreCall;
    /**
     * Obtained from ViewModelProvider, so it outlives configuration changes; handleProductResponse
     * publishes the title to its titleStore.
     */
    public MangaDetailViewModel viewModel;

    /**
     * Shared with the tab pages: it carries the product LiveData, the loaded flags and the
     * tracking flag that this activity checks and sets.
     */
    public MangaTabViewModel tabViewModel;

    /**
     * Cache for getPagerTabColor, where 0 means not loaded yet.
     */
    public int pagerTabColor;


    /**
     * Puts the comic id and deeplink flag in the Intent; the pager type goes in only when
     * non-null, so onCreate reads null for it otherwise.
     */
    public static Intent createIntent(Context context, MangaDetailArgs input) {
        int comicId = input.comicId;
        String type = input.pagerType;
        boolean fromDeeplink = input.fromDeeplink;
        Intent intent = new Intent(context, MangaDetailActivity.class);
        intent.putExtra("COMIC_ID_KEY", comicId);
        intent.putExtra("COMIC_FROM_DEEPLINK", fromDeeplink);
        if (type != null) {
            intent.putExtra("COMIC_PAGER_TYPE", type);
        }
        return intent;
    }

    /**
     * Handles the restore request sent from s. A transport failure still reloads purchases, a 200
     * status reloads them, another status opens loadingDialog with a message offering a restore,
     * and a null body returns without any UI change.
     */
    public final Callback<AbsResponse<Void>> restoreCallback = new Callback<AbsResponse<Void>>() {
        @Override
        public void onFailure(Call<AbsResponse<Void>> call, Throwable t) {
            loadPurchases();
        }

        @Override
        public void onResponse(Call<AbsResponse<Void>> call, Response<AbsResponse<Void>> response) {
            if (response.body() == null) {
                return;
            }
            if (response.body().getStatus().getCode() == 200) {
                loadPurchases();
            } else {
                loadingDialog.show();
                loadingDialog.messageText.setVisibility(View.VISIBLE);
                loadingDialog.messageText.setText("購入情報の取得に失敗しました。\nリストアをしますか？");
            }
        }
    };

    /**
     * Result of loadPurchases; a 200 status hands the list to handlePurchasesResponse. Every
     * outcome resets errorMessage at the end, so a post-purchase message set by s is shown for at
     * most one response.
     */
    public final Callback<AbsResponse<ComicPurchaseList>> purchasesCallback = new Callback<AbsResponse<ComicPurchaseList>>() {
        @Override
        public void onFailure(Call<AbsResponse<ComicPurchaseList>> call, Throwable t) {
            binding.progressBar.setVisibility(View.GONE);
            showNetworkError();
            errorMessage = "データの取得に失敗しました";
        }

        @Override
        public void onResponse(Call<AbsResponse<ComicPurchaseList>> call, Response<AbsResponse<ComicPurchaseList>> response) {
            if (response.body() != null) {
                if (response.body().getStatus().getCode() == 200) {
                    handlePurchasesResponse(response.body().getResponse());
                } else {
                    // Non-200 status: the dialog shows the current errorMessage, which may be the
                    // post-purchase text from s rather than the default.
                    smartPassFlag = true;
                    errorDialog.showMessage(errorMessage);
                }
            } else {
                binding.progressBar.setVisibility(View.GONE);
                smartPassFlag = true;
                errorDialog.showMessage(errorMessage);
            }
            errorMessage = "データの取得に失敗しました";
        }
    };

    /**
     * First-page product request. A failure or a null body hides the progress bar and shows the
     * network error, a non-200 status opens the error dialog with smartPassFlag true, and a 200
     * passes the payload to handleProductResponse.
     */
    public final Callback<AbsResponse<ComicAndComicProducts>> productsCallback = new Callback<AbsResponse<ComicAndComicProducts>>() {
        @Override
        public void onFailure(Call<AbsResponse<ComicAndComicProducts>> call, Throwable t) {
            binding.progressBar.setVisibility(View.GONE);
            showNetworkError();
        }

        @Override
        public void onResponse(Call<AbsResponse<ComicAndComicProducts>> call, Response<AbsResponse<ComicAndComicProducts>> response) {
            if (response.body() == null) {
                binding.progressBar.setVisibility(View.GONE);
                showNetworkError();
                return;
            }
            if (response.body().getStatus().getCode() == 200 && response.body() != null) {
                handleProductResponse(response.body().getResponse());
            } else {
                showErrorDialog(MangaDetailActivity.this, true, "データの取得に失敗しました");
            }
        }
    };

    /**
     * Next page of the chapter list; its failure paths call showLoadMoreError rather than
     * showNetworkError, and a 200 goes to handleNextPageResponse.
     */
    public final Callback<AbsResponse<ComicAndComicProducts>> nextPageCallback = new Callback<AbsResponse<ComicAndComicProducts>>() {
        @Override
        public void onFailure(Call<AbsResponse<ComicAndComicProducts>> call, Throwable t) {
            binding.progressBar.setVisibility(View.GONE);
            showLoadMoreError();
        }

        @Override
        public void onResponse(Call<AbsResponse<ComicAndComicProducts>> call, Response<AbsResponse<ComicAndComicProducts>> response) {
            if (response.body() == null) {
                binding.progressBar.setVisibility(View.GONE);
                showLoadMoreError();
                return;
            }
            if (response.body().getStatus().getCode() == 200 && response.body() != null) {
                handleNextPageResponse(response.body().getResponse());
            } else {
                showLoadMoreError();
            }
        }
    };

    /**
     * Book-list request from loadSmartPassProducts. Every outcome ends in queueProductCodes, so
     * the chapter codes are queued whether or not the book list loaded; a null body also calls
     * showContent so the book side counts as loaded.
     */
    public final Callback<AbsResponse<ComicAndComicProducts>> smartPassProductsCallback = new Callback<AbsResponse<ComicAndComicProducts>>() {
        @Override
        public void onFailure(Call<AbsResponse<ComicAndComicProducts>> call, Throwable t) {
            showLoadMoreError();
            queueProductCodes(MangaDetailActivity.this);
        }

        @Override
        public void onResponse(Call<AbsResponse<ComicAndComicProducts>> call, Response<AbsResponse<ComicAndComicProducts>> response) {
            if (response.body() == null) {
                showContent();
                queueProductCodes(MangaDetailActivity.this);
                return;
            }
            if (response.body().getStatus().getCode() == 200 && response.body() != null) {
                handleSmartPassResponse(response.body().getResponse());
            }
            queueProductCodes(MangaDetailActivity.this);
        }
    };

    /**
     * Next page of the book list; a null body calls showContent, marking the books as loaded,
     * instead of reporting an error.
     */
    public final Callback<AbsResponse<ComicAndComicProducts>> bookNextPageCallback = new Callback<AbsResponse<ComicAndComicProducts>>() {
        @Override
        public void onFailure(Call<AbsResponse<ComicAndComicProducts>> call, Throwable t) {
            showLoadMoreError();
        }

        @Override
        public void onResponse(Call<AbsResponse<ComicAndComicProducts>> call, Response<AbsResponse<ComicAndComicProducts>> response) {
            if (response.body() == null) {
                showContent();
                return;
            }
            if (response.body().getStatus().getCode() == 200 && response.body() != null) {
                handleBookNextPageResponse(response.body().getResponse());
            } else {
                showLoadMoreError();
            }
        }
    };

    /**
     * Answer to checkSmartPassMemberType. A transport failure stores non-member and shows the
     * error dialog; an unsuccessful response, a null body or a null payload only shows the dialog.
     */
    public final Callback<AbsResponse<SmartPassMember>> memberCallback = new Callback<AbsResponse<SmartPassMember>>() {
        @Override
        public void onFailure(Call<AbsResponse<SmartPassMember>> call, Throwable t) {
            AuIdSession.setSmartPassMember(false);
            showErrorDialog(MangaDetailActivity.this, true, "データの取得に失敗しました");
        }

        @Override
        public void onResponse(Call<AbsResponse<SmartPassMember>> call, Response<AbsResponse<SmartPassMember>> response) {
            if (response.isSuccessful() && response.body() != null) {
                SmartPassMember smartPassMember = response.body().getResponse();
                if (smartPassMember != null) {
                    // Type 2 is stored as a member; isSmartPassMember, which also needs the comic
                    // flag and the stored preference, then chooses between loading the book list
                    // and creating a billing client with ComicBillingStateListener. Any other type
                    // goes straight to the billing client.
                    if (smartPassMember.getSmartPassMemberType() == 2) {
                        smartPassMember.setSmartpassMember(true);
                        AuIdSession.setSmartPassMember(true);
                        // スマートパスメンバーの可否でさらに処理を追加
                        if (isSmartPassMember()) {
                            // スマートパスの閲覧一覧を取得
                            loadSmartPassProducts(MangaDetailActivity.this);
                        } else {
                            billingClient = new com.android.billingclient.api.b_2(null, MangaDetailActivity.this, MangaDetailActivity.this);
                            billingClient.g(new ComicBillingStateListener(MangaDetailActivity.this));
                        }
                    } else {
                        smartPassMember.setSmartpassMember(false);
                        AuIdSession.setSmartPassMember(false);
                        // どのみち通常の流れ
                        billingClient = new com.android.billingclient.api.b_2(null, MangaDetailActivity.this, MangaDetailActivity.this);
                        billingClient.g(new ComicBillingStateListener(MangaDetailActivity.this));
                    }
                    // Runs for both member types, after the book request or the billing client has
                    // been started.
                    AnalyticsLogger.updateUserProperties(smartPassMember);

                } else showErrorDialog(MangaDetailActivity.this, true, "データの取得に失敗しました");

            } else showErrorDialog(MangaDetailActivity.this, true, "データの取得に失敗しました");
        }
    };

    /**
     * Same endpoint and first three arguments as the first-page request in onCreate, but 0 and 1
     * as the last two; the result goes to smartPassProductsCallback and becomes bookProducts.
     */
    public static void loadSmartPassProducts(MangaDetailActivity activity) {
        activity.smartPassProductsCall = Client.getService().getProductsByComicId(activity.comicId, "desc", 5, 0, 1);
        activity.smartPassProductsCall.enqueue(activity.smartPassProductsCallback);
    }

    /**
     * Static twin of showError for the anonymous callbacks; records the flag before showing the
     * message.
     */
    public static void showErrorDialog(MangaDetailActivity activity, boolean smartPassFlag, String errMessage) {
        activity.smartPassFlag = smartPassFlag;
        activity.errorDialog.showMessage(errMessage);
    }

    /**
     * Reveals the content and shows the login notice and banner when logged out. It then rebuilds
     * purchasedCodes from the server list and recomputes both product lists.
     */
    private void handlePurchasesResponse(ComicPurchaseList purchaseList) {
        binding.progressBar.setVisibility(View.GONE);
        binding.coordinatorParent.setVisibility(View.VISIBLE);
        if (!Util.isLoggedIn()) {
            binding.lnNoticeLogin.setVisibility(View.VISIBLE);
            binding.imgSmartpassBanner.setVisibility(View.VISIBLE);
        }

        // Clearing first means a reload replaces the previous set. A null list leaves it empty, so
        // every non-free product is marked as needing purchase, except in the chapter list when
        // the SmartPass rule in applyNeedPurchase applies.
        purchasedCodes.clear();
        if (purchaseList != null) {
            for (ComicPurchase purchase : purchaseList.getComicPurchases()) {
                purchasedCodes.add(purchase.getComicProduct().getProductCode());
            }
        }

        // Chapter list first: applyNeedPurchase sets comicProductsLoaded, which applyPurchaseState
        // checks before revealing content and tracking with type 1.
        applyNeedPurchase(true);
        applyPurchaseState(true);
    }

    /**
     * Handles the first-page payload. A missing product list shows the error dialog and stops. In
     * first-page mode it fills the header; then it either checks SmartPass membership for au
     * logins or creates a billing client right away.
     */
    private void handleProductResponse(ComicAndComicProducts productsResponse) {
        comicProducts = productsResponse.getComicProducts();

        if ((comicProducts == null) || (comicProducts.getProducts() == null)) {
            showError(true, "データの取得に失敗しました");
            return;
        }
        // Only the first page rebuilds the header; the check below still runs in every mode.
        if (pageMode == MODE_LOAD_FIRST_PAGE) {
            comic = productsResponse.getComic();
            if ( comic != null ) {
                String comicTitle = comic.getTitle();
                // A null title becomes "" so the toolbar and the view model title store never
                // receive null.
                this.comicTitle = comicTitle != null ? comicTitle.trim() : "";
                binding.toolbar.toolbarTitle.setText(this.comicTitle);

                ItemComicImageBinding imageBinding = ItemComicImageBinding.bind(binding.itemComicImage.rootLayout);
                // ImageSizer supplies orEmpty for the nullable comic fields and holds
                // descriptionLineCount; the same instance is handed to the header listeners below.
                ComicProductAdapter.ImageSizer imageSizer = new ComicProductAdapter.ImageSizer(imageBinding, tabViewModel);
                String shortFreeText = imageSizer.orEmpty(comic.getShortFreeText());
                String title = imageSizer.orEmpty(comic.getTitle());
                String description = imageSizer.orEmpty(comic.getDescription());
                String authorName = imageSizer.orEmpty(comic.getAuthor());
                imageBinding.titleText.setText(title);
                if (!TextUtils.isEmpty(shortFreeText)) {
                    imageBinding.shortFreeText.setText(shortFreeText);
                    imageBinding.shortFreeText.setVisibility(View.VISIBLE);
                }
                // Lifts any earlier limit so getLineCount measures the full text before the clamp
                // decision.
                imageBinding.descriptionText.setMaxLines(Integer.MAX_VALUE);
                imageBinding.descriptionText.setText(description);
                imageSizer.descriptionLineCount = imageBinding.descriptionText.getLineCount();
                // For example, 5 lines are clamped to 3 and the read-more text appears, while
                // exactly 3 lines stay unclamped with no read-more.
                if (imageSizer.descriptionLineCount > 3) {
                    imageBinding.descriptionText.setMaxLines(3);
                    imageBinding.readMoreText.setVisibility(View.VISIBLE);
                }
                imageBinding.authorText.setText(authorName);
                // ヘッダー画像の高さは画面幅の4/5
                int imageHeight = Resources.getSystem().getDisplayMetrics().widthPixels * 4 / 5;
                // Uses the system display width with integer math: 1080 px gives 864, and 1081 px
                // also gives 864 because the fraction is dropped.
                imageBinding.headerImage.getLayoutParams().height = imageHeight;
                // An IllegalArgumentException from the image chain is swallowed, and the rest of
                // the header setup still runs.
                try {
                    c_2.f(imageBinding.rootLayout).b(new c2.h_2().c().u(R.drawable.manga_placeholder))
                            .o(comic.getHeaderImage()).M(imageBinding.headerImage);
                } catch (IllegalArgumentException ignored) {
                }
                // Locale.JAPAN adds grouping separators: 12345 becomes "12,345".
                imageSizer.binding.likeCountText.setText(String.format(Locale.JAPAN, "%,d", comic.getRealLikeCount()));
                // The description area and text share HeaderClickListener and differ only by the
                // index 0 or 1.
                imageSizer.binding.descriptionArea.setOnClickListener(new HeaderClickListener(imageSizer, 0));
                imageSizer.binding.descriptionText.setOnClickListener(new HeaderClickListener(imageSizer, 1));
                imageSizer.binding.actionButton.setOnClickListener(new ComicInfoClickListener(imageSizer, comic));
                imageSizer.binding.likeButton.setOnLikeListener(new ComicLikeListener(imageSizer, comic));

                // The author block shows only when there is an author message. With a message but
                // no image, the block's height is set to 0 and the image becomes INVISIBLE.
                if (!TextUtils.isEmpty(this.comic.getAuthorMess())) {
                    Author author = new Author();
                    author.setImage(this.comic.getAuthorImage());
                    author.setMessage(this.comic.getAuthorMess());
                    ItemComicAuthorDesBinding authorBinding = ItemComicAuthorDesBinding.bind(binding.itemComicAuthorDes.rootLayout);
                    authorBinding.messageText.setText(author.getMessage());
                    ViewGroup.LayoutParams layoutParams = authorBinding.rootLayout.getLayoutParams();
                    if (TextUtils.isEmpty(author.getImage())) {
                        authorBinding.authorImage.setVisibility(View.INVISIBLE);
                        layoutParams.height = 0;
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        authorBinding.authorImage.setVisibility(View.VISIBLE);
                        try {
                            c_2.f(authorBinding.rootLayout).o(author.getImage()).I_2(c2.h_2.H()).M(authorBinding.authorImage);
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                } else {
                    binding.itemComicAuthorDes.rootLayout.setVisibility(View.GONE);
                }

                String exLinkImage = this.comic.getExternalServiceImageUrl();
                String exLinkUrl = this.comic.getExternalServiceLinkUrl();
                // The external link button shows only when both the image URL and the link URL are
                // non-null and non-empty.
                if (exLinkImage != null && !exLinkImage.isEmpty() && exLinkUrl != null && !exLinkUrl.isEmpty()) {
                    dk.a_2.b.a("ExLink: show", new Object[0]);
                    binding.detailMagapokeButton.setVisibility(View.VISIBLE);
                    ((b_2) c_2.f(binding.detailMagapokeButton).o(exLinkImage).d()).M(binding.detailMagapokeButton);
                } else {
                    dk.a_2.b.a("ExLink: hide", new Object[0]);
                    binding.detailMagapokeButton.setVisibility(View.GONE);
                }

                // Publishes the trimmed title to the view model's title store.
                viewModel.titleStore.setTitle(this.comicTitle);
            } else {
                // A payload with no comic hides the whole header section.
                binding.itemComicImage.rootLayout.setVisibility(View.GONE);
            }
        }

        // This must come after the header block, because the membership path calls
        // isSmartPassMember, which returns false while comic is null.
        if (Util.isAuLogin()) {
            Client.getService().checkSmartPassMemberType(AuIdSession.getAccessToken(), AuIdSession.getAuId())
                    .enqueue(memberCallback);
        } else {
            this.billingClient = new com.android.billingclient.api.b_2(null, this, this);
            this.billingClient.g(new ComicBillingStateListener(this));
        }
    }

    /**
     * Appends a further page to comicProducts in place and copies hasNext and totalCount. Unless
     * the SmartPass filter applies, the new codes join productCodes and the whole list is queried
     * again. It needs comicProducts from the first page.
     */
    private void handleNextPageResponse(ComicAndComicProducts productsResponse) {
        if (productsResponse == null || productsResponse.getComicProducts() == null || productsResponse.getComicProducts().getProducts() == null) {
            showError(true, "データの取得に失敗しました");
            return;
        }

        // For example, 5 products already held plus a page of 5 leave 10 in the same list object
        // that tabViewModel holds.
        comicProducts.getProducts().addAll(productsResponse.getComicProducts().getProducts());
        comicProducts.setHasNext(productsResponse.getComicProducts().getHasNext());
        comicProducts.setTotalCount(productsResponse.getComicProducts().getTotalCount());
        // The filter has already marked everything as not needing purchase, so no SKU query is
        // made for SmartPass members.
        if (!applySmartPassFilter()) {
            for (ComicProduct product : productsResponse.getComicProducts().getProducts()) {
                productCodes.add(product.getProductCode());
            }

            String tag = Util.TAG;
            queryInAppSkuDetailsAll(productCodes);
        }
    }

    /**
     * Stores the book list. For au SmartPass members a new billing client is built with
     * BookBillingStateListener; for others the book codes are queried on the current billing
     * client, and the query is skipped when none exists yet.
     */
    private void handleSmartPassResponse(ComicAndComicProducts productsResponse) {
        bookProducts = productsResponse.getComicProducts();

        // Empty or missing books: showContent marks books as loaded, so a volume pager is not left
        // waiting.
        if ((bookProducts == null) || (bookProducts.getProducts() == null) || (bookProducts.getProducts().isEmpty())) {
            showContent();
            return;
        }

        // Util.isAuLogin is checked as well because isSmartPassMember looks only at the comic and
        // the stored preference.
        if (Util.isAuLogin() && isSmartPassMember()) {
            billingClient = new com.android.billingclient.api.b_2(null, this, this);
            billingClient.g(new BookBillingStateListener(this));
        } else {
            for (ComicProduct product : bookProducts.getProducts()) {
                otherProductCodes.add(product.getProductCode());
            }

            String tag = Util.TAG;
            queryInAppSkuDetails(otherProductCodes);
        }
    }

    /**
     * Appends a further page of books; a missing or empty page calls showContent instead. Only the
     * new page's codes are added to otherProductCodes, but the whole accumulated list is queried.
     */
    private void handleBookNextPageResponse(ComicAndComicProducts productsResponse) {
        if (productsResponse == null || productsResponse.getComicProducts() == null || productsResponse.getComicProducts().getProducts() == null || productsResponse.getComicProducts().getProducts().isEmpty()) {
            showContent();
            return;
        }

        // Extends the same list object that applyPurchaseState later publishes.
        bookProducts.getProducts().addAll(productsResponse.getComicProducts().getProducts());
        bookProducts.setHasNext(productsResponse.getComicProducts().getHasNext());
        bookProducts.setTotalCount(productsResponse.getComicProducts().getTotalCount());

        if (Util.isAuLogin() && isSmartPassMember()) {
            billingClient = new com.android.billingclient.api.b_2(null, this, this);
            billingClient.g(new BookBillingStateListener(this));
        } else {
            for (ComicProduct product : productsResponse.getComicProducts().getProducts()) {
                otherProductCodes.add(product.getProductCode());
            }

            String tag = Util.TAG;
            queryInAppSkuDetails(otherProductCodes);
        }
    }

    /**
     * A Retrofit Call executes only once, so clone produces a fresh call with the same request.
     */
    @Override
    public void reload() {
        pageMode = MODE_LOAD_FIRST_PAGE;
        productsCall.clone().enqueue(productsCallback);
    }

    /**
     * Reads the tab color on first use; because 0 also means not loaded, a color whose value is 0
     * is read again on every call.
     */
    public final int getPagerTabColor() {
        if (pagerTabColor == 0) {
            pagerTabColor = getResources().getColor(R.color.mangaDetail_pagerTab);
        }
        return pagerTabColor;
    }

    /**
     * Linear search comparing productCode with a() of each entry, returning null when none
     * matches, e.g. before any SKU details arrive. productCode must be non-null because equals is
     * called on it.
     */
    public final SkuDetails findSkuDetails(String productCode) {
        for (SkuDetails skuDetails : skuDetails) {
            String tag = Util.TAG;
            if (productCode.equals(skuDetails.a())) {
                return skuDetails;
            }
        }
        return null;
    }

    /**
     * Shows progress and requests the purchase list with the au access token; purchasesCallback
     * handles the result.
     */
    public final void loadPurchases() {
        binding.progressBar.setVisibility(View.VISIBLE);
        purchasesCall = Client.getService().getComicPurchases(AuIdSession.getAccessToken());
        purchasesCall.enqueue(purchasesCallback);
    }

    /**
     * Static so the anonymous callbacks can call it with the activity. Unless the SmartPass filter
     * applies, it adds every current chapter code to productCodes and queries them all;
     * comicProducts must be set from the first page.
     */
    public static void queueProductCodes(MangaDetailActivity activity) {
        if (!activity.applySmartPassFilter()) {
            for (ComicProduct product : activity.comicProducts.getProducts()) {
                activity.productCodes.add(product.getProductCode());
            }
            String tag = Util.TAG;
            activity.queryInAppSkuDetailsAll(activity.productCodes);
        }
    }

    /**
     * Recomputes the chapter list with the current purchasedCodes without fetching, and shows the
     * login prompts when logged out.
     */
    public final void refreshTabs() {
        applyNeedPurchase(true);

        if (!Util.isLoggedIn()) {
            binding.lnNoticeLogin.setVisibility(View.VISIBLE);
            binding.imgSmartpassBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match, so a cancelled login leaves
        // pendingProduct in place.
        if (resultCode == RESULT_OK && requestCode == RC_LOGIN) {
            if (pendingProduct != null) {
                s.c_2.a_2 builder = new s.c_2.a_2();
                builder.b(pendingProduct.getSkuDetails());
                s.c_2 params = builder.a();
                billingClient.d(MangaDetailActivity.this, params);
                pendingProduct = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (comic != null) {
            Intent intent = new Intent();
            intent.putExtra("COMIC_ID_KEY", comic.getId());
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    /**
     * Builds the exception onCreate throws when the inflated layout lacks a view; the message
     * carries the resource name of the missing id.
     */
    private static NullPointerException missingViewException(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(MangaDetailViewModel.class);

        // Inflated without a parent so that setContentView below attaches the root itself.
        View view = getLayoutInflater().inflate(R.layout.activity_manga_detail, null, false);
        CoordinatorLayout coordinatorParent = ViewBindings.findChildViewById(view, R.id.coordinatorParent);
        if (coordinatorParent == null) {
            throw missingViewException(view, R.id.coordinatorParent);
        }
        ImageView detailMagapokeButton = ViewBindings.findChildViewById(view, R.id.detail_magapoke_button);
        if (detailMagapokeButton == null) {
            throw missingViewException(view, R.id.detail_magapoke_button);
        }
        ImageView imageBook = ViewBindings.findChildViewById(view, R.id.image_book);
        if (imageBook == null) {
            throw missingViewException(view, R.id.image_book);
        }
        ImageView imageChapter = ViewBindings.findChildViewById(view, R.id.image_chapter);
        if (imageChapter == null) {
            throw missingViewException(view, R.id.image_chapter);
        }
        ImageView imgSmartpassBanner = ViewBindings.findChildViewById(view, R.id.img_smartpass_banner);
        if (imgSmartpassBanner == null) {
            throw missingViewException(view, R.id.img_smartpass_banner);
        }
        View authorDesView = ViewBindings.findChildViewById(view, R.id.item_comic_author_des);
        if (authorDesView == null) {
            throw missingViewException(view, R.id.item_comic_author_des);
        }
        ItemComicAuthorDesBinding itemComicAuthorDes = ItemComicAuthorDesBinding.bind(authorDesView);
        View comicImageView = ViewBindings.findChildViewById(view, R.id.item_comic_image);
        if (comicImageView == null) {
            throw missingViewException(view, R.id.item_comic_image);
        }
        ItemComicImageBinding itemComicImage = ItemComicImageBinding.bind(comicImageView);
        ConstraintLayout layoutBookTab = ViewBindings.findChildViewById(view, R.id.layout_book_tab);
        if (layoutBookTab == null) {
            throw missingViewException(view, R.id.layout_book_tab);
        }
        ConstraintLayout layoutChapterTab = ViewBindings.findChildViewById(view, R.id.layout_chapter_tab);
        if (layoutChapterTab == null) {
            throw missingViewException(view, R.id.layout_chapter_tab);
        }
        LinearLayout lnNoticeLogin = ViewBindings.findChildViewById(view, R.id.ln_notice_login);
        if (lnNoticeLogin == null) {
            throw missingViewException(view, R.id.ln_notice_login);
        }
        AppBarLayout myAppbar = ViewBindings.findChildViewById(view, R.id.my_appbar);
        if (myAppbar == null) {
            throw missingViewException(view, R.id.my_appbar);
        }
        Toolbar myToolbar = ViewBindings.findChildViewById(view, R.id.my_toolbar);
        if (myToolbar == null) {
            throw missingViewException(view, R.id.my_toolbar);
        }
        // The progress bar id comes from com.facebook.R, not the app's R, so the layout must use
        // that id.
        FrameLayout progressBar = ViewBindings.findChildViewById(view, com.facebook.R.id.progress_bar);
        if (progressBar == null) {
            throw missingViewException(view, com.facebook.R.id.progress_bar);
        }
        // The toolbar's children are looked up inside toolbarView rather than the root and wrapped
        // in their own ToolbarBinding.
        View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
        if (toolbarView == null) {
            throw missingViewException(view, R.id.toolbar);
        }
        ImageView toolbarIcLeft = ViewBindings.findChildViewById(toolbarView, R.id.toolbar_ic_left);
        if (toolbarIcLeft == null) {
            throw missingViewException(toolbarView, R.id.toolbar_ic_left);
        }
        TextView toolbarTitle = ViewBindings.findChildViewById(toolbarView, R.id.toolbar_title);
        if (toolbarTitle == null) {
            throw missingViewException(toolbarView, R.id.toolbar_title);
        }
        ToolbarBinding toolbar = new ToolbarBinding((RelativeLayout) toolbarView, toolbarIcLeft, toolbarTitle);
        AppBoldTextView tvBookTab = ViewBindings.findChildViewById(view, R.id.tv_book_tab);
        if (tvBookTab == null) {
            throw missingViewException(view, R.id.tv_book_tab);
        }
        TextView tvBookTabMask = ViewBindings.findChildViewById(view, R.id.tv_book_tab_mask);
        if (tvBookTabMask == null) {
            throw missingViewException(view, R.id.tv_book_tab_mask);
        }
        AppBoldTextView tvChapterTab = ViewBindings.findChildViewById(view, R.id.tv_chapter_tab);
        if (tvChapterTab == null) {
            throw missingViewException(view, R.id.tv_chapter_tab);
        }
        View viewDivider = ViewBindings.findChildViewById(view, R.id.view_divider);
        if (viewDivider == null) {
            throw missingViewException(view, R.id.view_divider);
        }
        ViewPager vpComic = ViewBindings.findChildViewById(view, R.id.vp_comic);
        if (vpComic == null) {
            throw missingViewException(view, R.id.vp_comic);
        }
        // The root is cast to RelativeLayout, so the layout's top element must be one.
        RelativeLayout rootLayout = (RelativeLayout) view;
        binding = new ActivityMangaDetailBinding(rootLayout, coordinatorParent, detailMagapokeButton, imageBook,
                imageChapter, imgSmartpassBanner, itemComicAuthorDes, itemComicImage, layoutBookTab,
                layoutChapterTab, lnNoticeLogin, myAppbar, myToolbar, progressBar, toolbar, tvBookTab,
                tvBookTabMask, tvChapterTab, viewDivider, vpComic);
        // Every binding field is set before any listener or request can touch it.
        setContentView(rootLayout);

        tabViewModel = new ViewModelProvider(this).get(MangaTabViewModel.class);

        // Six views share MangaDetailClickListener and differ only by the index 0 to 5 passed to
        // it.
        binding.toolbar.toolbarIcLeft.setOnClickListener(new MangaDetailClickListener(this, 0));
        binding.lnNoticeLogin.setOnClickListener(new MangaDetailClickListener(this, 1));
        binding.imgSmartpassBanner.setOnClickListener(new MangaDetailClickListener(this, 2));
        binding.layoutChapterTab.setOnClickListener(new MangaDetailClickListener(this, 3));
        binding.tvBookTabMask.setOnClickListener(new MangaDetailClickListener(this, 4));

        // Page swipes reach this activity through TabPageChangeListener.
        binding.vpComic.addOnPageChangeListener(new TabPageChangeListener(this));

        binding.detailMagapokeButton.setOnClickListener(new MangaDetailClickListener(this, 5));

        // Both view model events share MangaDetailObserver with indices 0 and 1; booksLoadedEvent
        // is the one applyPurchaseState fires on the first book load.
        tabViewModel.tabEvent.observe(this, new MangaDetailObserver(this, 0));

        tabViewModel.booksLoadedEvent.observe(this, new MangaDetailObserver(this, 1));

        Util.onScreenCreated();

        errorDialog = new ErrorDialog(this);
        loadingDialog = new RestoreDialog(this, this);

        // The dismiss listener receives the activity, where smartPassFlag holds the value stored
        // by the latest error path.
        errorDialog.setOnDismissListener(new ErrorDialogDismissListener(this));

        // Hidden until product data arrives, with the progress bar shown meanwhile.
        binding.coordinatorParent.setVisibility(View.INVISIBLE);
        // -1 when the extra is missing; it is still sent to the server as the comic id.
        comicId = getIntent().getIntExtra("COMIC_ID_KEY", -1);
        pagerType = getIntent().getStringExtra("COMIC_PAGER_TYPE");

        // The lists exist before the first request is enqueued because every callback path adds to
        // or reads them.
        purchasedCodes = new ArrayList<>();
        skuIds = new ArrayList<>();
        skuDetails = new ArrayList<>();
        productCodes = new ArrayList<>();
        otherProductCodes = new ArrayList<>();
        
        binding.progressBar.setVisibility(View.VISIBLE);

        pageMode = MODE_LOAD_FIRST_PAGE;
        // pageMode is set just above, so the response rebuilds the header.
        productsCall = Client.getService().getProductsByComicId(comicId, "desc", 5, DEFAULT_VALUE, DEFAULT_VALUE);
        productsCall.enqueue(productsCallback);

        tabViewModel.actionHandler = new DetailActionHandler(this);
        pagerAdapter = new MangaDetailPagerAdapter(getSupportFragmentManager());
        binding.vpComic.setAdapter(pagerAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A client for which c() returns false is left as is and keeps its reference.
        if (billingClient != null) {
            if (billingClient.c()) {
                billingClient.b();
                billingClient = null;
            }
        }
        if (productsCall != null) {
            productsCall.cancel();
        }
        if (smartPassProductsCall != null) {
            smartPassProductsCall.cancel();
        }

        if (purchasesCall != null) {
            purchasesCall.cancel();
        }
        if (restoreCall != null) {
            restoreCall.cancel();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        boolean fromDeeplink = intent.getBooleanExtra("COMIC_FROM_DEEPLINK", false);
        boolean fromWa = intent.getBooleanExtra("COMIC_FROM_URL", false);
        // COMIC_FROM_URL is read here but never written by createIntent.
        if (!fromDeeplink && !fromWa) {
            if (Util.isLoggedIn()) {
                binding.lnNoticeLogin.setVisibility(View.GONE);
                binding.imgSmartpassBanner.setVisibility(View.GONE);
            } else {
                binding.lnNoticeLogin.setVisibility(View.VISIBLE);
                binding.imgSmartpassBanner.setVisibility(View.VISIBLE);
            }
            applySmartPassFilter();
            // 購入情報を再取得
            if (Util.isLoggedIn()) {
                loadPurchases();
            } else {
                // Shows progress; refreshTabs and applyPurchaseState hide it again once their
                // loaded flags allow.
                binding.progressBar.setVisibility(View.VISIBLE);
                refreshTabs();
                applyPurchaseState(true);
            }
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        tabViewModel.pageState = 0;
        Util.onScreenPaused();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Util.isLoggedIn()) {
            binding.lnNoticeLogin.setVisibility(View.GONE);
            binding.imgSmartpassBanner.setVisibility(View.GONE);
        } else {
            binding.lnNoticeLogin.setVisibility(View.VISIBLE);
            binding.imgSmartpassBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reveals content only once comicProductsLoaded is set, tracking type 0 for volume pagers. It
     * always marks books as loaded, so a later applyNeedPurchase can reveal a volume pager; unlike
     * applyPurchaseState it never fires booksLoadedEvent.
     */
    public final void showContent() {
        if (tabViewModel.comicProductsLoaded) {
            binding.progressBar.setVisibility(View.GONE);
            binding.coordinatorParent.setVisibility(View.VISIBLE);

            if (isVolumeType(pagerType)) {
                sendTrackingEvent(0);
            }
        }
        if (!tabViewModel.booksLoaded) {
            tabViewModel.booksLoaded = true;
        }
    }

    /**
     * Marks books, publishes bookProducts and fires booksLoadedEvent the first time. No books
     * falls back to showContent.
     */
    public void applyPurchaseState(boolean needPurchase) {

        if ((bookProducts == null) || (bookProducts.getProducts() == null) || (bookProducts.getProducts().isEmpty())) {
            showContent();
            return;
        }

        // A book needs purchase unless needPurchase is false, it is free or its code is in
        // purchasedCodes. With purchasedCodes ["A"] and books A paid, B free, C paid: A and B
        // false, C true with its SKU details attached, or null if they have not arrived.
        for (ComicProduct product : bookProducts.getProducts()) {
            String productCode = product.getProductCode();
            if (!needPurchase) {
                product.setNeedPurchase(false);
            } else if (product.isFree() || purchasedCodes.contains(productCode)) {
                product.setNeedPurchase(false);
            } else {
                product.setNeedPurchase(true);
                product.setSkuDetails(findSkuDetails(productCode));
            }
        }

        if (tabViewModel.comicProductsLoaded) {
            binding.progressBar.setVisibility(View.GONE);
            binding.coordinatorParent.setVisibility(View.VISIBLE);

            if (isVolumeType(pagerType)) {
                sendTrackingEvent(1);
            }
        }

        // Setting the LiveData pushes the updated list to the book tab's observers.
        tabViewModel.books.setValue(bookProducts);

        // If showContent already set booksLoaded, the event is not fired here.
        if (!tabViewModel.booksLoaded) {
            // 書籍情報の取得完了通知
            tabViewModel.booksLoadedEvent.setValue(true);
            tabViewModel.booksLoaded = true;
        }
    }

    /**
     * Chapter counterpart of applyPurchaseState with one extra rule: for au SmartPass members
     * nothing needs purchase. A missing list shows the error dialog. Non-volume pagers are
     * revealed at once; volume pagers wait until booksLoaded, then track type 1 when there are
     * books and 0 otherwise.
     */
    public void applyNeedPurchase(boolean needPurchase) {
        // 閲覧情報更新

        if ((comicProducts == null) || (comicProducts.getProducts() == null)) {
            showError(true, "データの取得に失敗しました");
            return;
        }

        for (ComicProduct product : comicProducts.getProducts()) {
            String productCode = product.getProductCode();
            // Passing false, as applySmartPassFilter does, clears the flag on every product
            // regardless of price or purchases.
            if (!needPurchase || (Util.isAuLogin() && isSmartPassMember())) {
                product.setNeedPurchase(false);
            } else if (product.isFree() || purchasedCodes.contains(productCode)) {
                product.setNeedPurchase(false);
            } else {
                product.setNeedPurchase(true);
                product.setSkuDetails(findSkuDetails(productCode));
            }
        }

        // トラッキング
        if (!isVolumeType(pagerType)) {
            binding.progressBar.setVisibility(View.GONE);
            binding.coordinatorParent.setVisibility(View.VISIBLE);

            sendTrackingEvent(0);
        } else if (tabViewModel.booksLoaded) {
            binding.progressBar.setVisibility(View.GONE);
            binding.coordinatorParent.setVisibility(View.VISIBLE);

            if (tabViewModel.hasBooks()) {
                sendTrackingEvent(1);
            } else {
                sendTrackingEvent(0);
            }
        }

        // データを更新
        tabViewModel.comicProducts.setValue(comicProducts);

        if (!tabViewModel.comicProductsLoaded) {
            // 閲覧情報の取得完了
            tabViewModel.comicProductsLoaded = true;
        }
    }

    @Override
    public void s(d result, @Nullable List<Purchase> purchases) {
        int responseCode = result.a;
        // A null purchase list with code 0 falls through every branch and does nothing.
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // purchaseState が 4 以外なら購入済みとして扱う
                int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
                if (purchaseState == 1) {
                    Receipt receipt = new Receipt(Util.encode(purchase.a), purchase.b);
                    errorMessage = "購入は完了しましたが、表示の反映に失敗しました。\nお手数ですが更新をお願いします。";
                    // Each qualifying purchase gets its own single-receipt request, and
                    // restoreCall keeps the most recent one.
                    ArrayList<Receipt> receipts = new ArrayList<>();
                    receipts.add(receipt);
                    // errorMessage is primed first, so if the reload after the restore gets a
                    // non-200 status, the post-purchase text is shown.
                    restoreCall = Client.getService().restorePurchase(AuIdSession.getAccessToken(), receipts);
                    restoreCall.enqueue(restoreCallback);
                }
            }
        } else if (responseCode == 1) {
            // The user cancelled the purchase flow; nothing to do.
        } else if (responseCode == 7) {
            // showError passes false for smartPassFlag, unlike the product-loading errors.
            showError(false, "購入は完了しましたが、表示の反映に失敗しました。\nお手数ですが更新をお願いします。");
        } else {
            String message = result.b;
            if (!TextUtils.isEmpty(message)) {
                showError(false, message);
            }
        }
    }

    /**
     * True only when a comic is loaded, isFreeForAuSmartPremium is true and the stored
     * MEMBER_SMART_PASS_KEY preference is true. It does not check login, so callers pair it with
     * Util.isAuLogin where needed.
     */
    public final boolean isSmartPassMember() {
        boolean smartPassMember = false;
        if ((comic != null) && comic.isFreeForAuSmartPremium()) {
            String tag = Util.TAG;
            if (AuIdSession.getPreferences().getBoolean("MEMBER_SMART_PASS_KEY", false)) {
                smartPassMember = true;
            }
        }

        return smartPassMember;
    }

    /**
     * Both "volume" and "volumes" count; null gives false because equals is called on the
     * literals.
     */
    public final boolean isVolumeType(String type) {
        return "volumes".equals(type) || "volume".equals(type);
    }

    /**
     * For au SmartPass members it marks every chapter product as not needing purchase and returns
     * true, so callers skip the SKU query; otherwise it changes nothing and returns false.
     */
    public boolean applySmartPassFilter() {
        boolean skip = false;
        if (Util.isAuLogin() && isSmartPassMember()) {
            applyNeedPurchase(false);
            skip = true;
        }
        return skip;
    }

    /**
     * Sends one category from ScreenNames to the analytics event, the screen view and
     * ActionTracker, then sets screenTracked so later calls of either type do nothing.
     */
    public final void sendTrackingEvent(int type) {
        if (!tabViewModel.screenTracked) {
            String category = ScreenNames.getScreenName(comicTitle, type);
            String label = ScreenNames.getEventLabel(String.valueOf(comicId), type);
            AnalyticsLogger.sendEvent(category, null, label, null);
            AnalyticsLogger.sendScreenView(this, category);
            ActionTracker.trackScreen(category, null);
            tabViewModel.screenTracked = true;
        }
    }

    /**
     * Stores the flag before the dialog shows, so the dismiss side sees the value for this
     * message.
     */
    public final void showError(boolean smartPassFlag, String message) {
        this.smartPassFlag = smartPassFlag;
        errorDialog.showMessage(message);
    }

    /**
     * Does nothing without a billing client, so codes collected before one exists are only queried
     * on a later call.
     */
    public final void queryInAppSkuDetails(List<String> productCodes) {
        if (billingClient == null) {
            return;
        }
        // A copy is passed, so later additions to otherProductCodes do not alter the pending
        // query.
        ArrayList<String> skuIds = new ArrayList<>(productCodes);

        s.i_2 params = new s.i_2();
        params.a = "inapp";
        params.b = skuIds;

        billingClient.f(params, new SkuDetailsListener(MangaDetailActivity.this, 1));
        String tag = Util.TAG;
    }

    /**
     * Same as queryInAppSkuDetails except that SkuDetailsListener gets index 0 here instead of 1,
     * and it is used for the chapter codes.
     */
    public final void queryInAppSkuDetailsAll(List<String> productCodes) {
        if (billingClient == null) {
            return;
        }
        ArrayList<String> skuIds = new ArrayList<>(productCodes);

        s.i_2 params = new s.i_2();
        params.a = "inapp";
        params.b = skuIds;

        billingClient.f(params, new SkuDetailsListener(MangaDetailActivity.this, 0));
        String tag = Util.TAG;
    }

    /**
     * Appends the new details to skuDetails, which findSkuDetails searches when products are next
     * marked.
     */
    public final void addSkuDetails(List<SkuDetails> details) {
        skuDetails.addAll(details);
        for (final SkuDetails detail : details) {
            if (!skuDetails.contains(detail)) {
                skuDetails.add(detail);
            }
        }
        // The a() value of every entry now held, including earlier ones, is appended to skuIds on
        // each call.
        for (final SkuDetails detail : skuDetails) {
            skuIds.add(detail.a());
        }
    }
}
