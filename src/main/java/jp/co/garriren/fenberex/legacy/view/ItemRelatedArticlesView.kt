/*
 * Shows a titled list of related articles with native ads mixed in; the section starts hidden.
 * Both constructors read a theme attribute and then call initViews, which inflates the layout and
 * builds an adapter that captures that theme and handles taps. loadAds works through the shared
 * AdCache: it either hands ads that are already loaded to this adapter or starts a new AdLoader
 * request through adManager, whose result is stored back in the cache. The attach and detach hooks
 * keep the cache's holder slot pointing at a callback of a view that is still attached.
 */
package jp.co.garriren.fenberex.legacy.view

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.fenberex.R

import jp.co.garriren.fenberex.StyleableAttrs
import jp.co.garriren.fenberex.feature.article.ArticleDetailActivity
import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle

import ef.OnGoToArticleListener

import qf.ArticleHolder

import rf.Analytics

import te.NativeAdHolder
import te.NativeAdLoadListener
import te.AdLoadListener
import te.NativeAdManager

import ue.ListAdapter

import vf.ArticleLinkOpener

import y7.SponsorHost

open class ItemRelatedArticlesView : ConstraintLayout {

    lateinit var adapter: ListAdapter

    /**
     * 表示するタイトル
     */
    lateinit var titleView: TextView

    /**
     * 表示するArticle
     */
    var articles: List<RefArticle>? = null

    /**
     * View包含ルートレイアウト
     */
    lateinit var rootLayout: ConstraintLayout

    // 広告呼び出し管理
    @JvmField
    var adManager: NativeAdManager? = null
    /**
     * Number of ads asked for in one AdLoader.loadAds call.
     */
    var adCount = 2
    var adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    var goToArticleListener: OnGoToArticleListener? = null
    @JvmField
    var theme = 0
    /**
     * When true, loadAds never starts an ad request.
     */
    @JvmField
    var sponsor = false
    /**
     * This view's own insert callback, kept so the attach and detach hooks can tell whether the
     * shared slot belongs to this view.
     */
    private var ownAdHolder: NativeAdHolder? = null

    // 画面間で共有する広告の読み込み状態
    object AdCache {
        var loading = false
        /**
         * True once the cached list has been handed to an adapter; another loadAds call then
         * requests fresh ads instead of reusing the list.
         */
        var adsInserted = false
        var nativeAds: List<NativeAd>? = null
        var adHolder: NativeAdHolder? = null
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val attributes: TypedArray = getContext().obtainStyledAttributes(
            attrs, StyleableAttrs.ItemRelatedArticlesView, 0, 0
        )
        try {
            // Read before initViews so the adapter built there captures this theme; recycle runs
            // in finally even if reading fails.
            theme = attributes.getInt(0, 0)
        } finally {
            attributes.recycle()
        }
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        val attributes: TypedArray = getContext().obtainStyledAttributes(
            attrs, StyleableAttrs.ItemRelatedArticlesView, 0, 0
        )
        try {
            theme = attributes.getInt(0, 0)
        } finally {
            attributes.recycle()
        }
        initViews()
    }

    open fun setAdManager(adManager: NativeAdManager?) {
        this.adManager = adManager
    }

    open fun setViewType(type: Int) {
        val listArticles = findViewById<RecyclerView>(R.id.list_articles)
        // TYPE_DEFAULT gives a vertical list, and any other value a horizontal one;
        // notifyDataSetChanged rebinds every row for the new type.
        if (type == TYPE_DEFAULT) {
            listArticles.layoutManager = LinearLayoutManager(getContext())
        } else {
            listArticles.layoutManager =
                LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        adapter.viewType = type
        adapter.notifyDataSetChanged()
    }

    open fun setSponsor(sponsor: Boolean) {
        this.sponsor = sponsor
    }

    open fun setSlug(slug: String?) {}

    /**
     * Changes only this field; the adapter keeps the theme it captured in initViews.
     */
    open fun setTheme(theme: Int) {
        this.theme = theme
    }

    fun initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_section, this, true)
        rootLayout = findViewById<ConstraintLayout>(R.id.root_layout)

        // 初期状態ではタイトル含め非表示にする
        rootLayout.setVisibility(View.GONE)

        // 「もっと見る」ボタンは使用しない
        val setBt = findViewById<View>(R.id.btn_section_detail)
        // INVISIBLE keeps the button's space in the layout; setTitle(-1) later uses GONE to remove
        // it fully.
        setBt.setVisibility(View.INVISIBLE)

        // タイトル設定
        titleView = findViewById<TextView>(R.id.text_title)
        titleView.setText(R.string.section_title_related_article)

        // リスト追加
        val viewTheme = this.theme
        adapter = object : ListAdapter() {
            init {
                theme = 0
                items = ArrayList<Any?>()
                loadMoreItem = Any()
                pageSize = 5
                theme = viewTheme
            }

            override fun onItemClick(position: Int) {
                // スポンサー枠はクリックさせない
                if (this@ItemRelatedArticlesView.getContext() is SponsorHost && (this@ItemRelatedArticlesView.getContext() as SponsorHost).sponsor) return

                //クリックしたアイテムクラスがArticleか
                ArticleDetailActivity.launchFlag = false
                // Only RefArticle rows react to taps; other rows, such as ads or the load-more
                // item, do nothing.
                if (this@ItemRelatedArticlesView.adapter.items[position] is RefArticle) {
                    val article: RefArticle =
                        this@ItemRelatedArticlesView.adapter.items[position] as RefArticle

                    // A registered listener takes precedence: it gets the article, the tap is
                    // tracked, and no activity starts.
                    if (this@ItemRelatedArticlesView.goToArticleListener != null) {
                        this@ItemRelatedArticlesView.goToArticleListener!!.onGoToArticle(
                            article
                        )
                        Analytics.track(
                            "related_link__tap",
                            "url"
                        , article.getUrl(), null, null
                        )
                        return
                    }
                    val context: Context = this@ItemRelatedArticlesView.getContext()
                    val intent: Intent = Intent(context, ArticleDetailActivity::class.java)
                    intent.putExtra("title", "新着記事")
                    if (article != null) {
                        // The intent carries only a title and the list flag; the article itself is
                        // passed through the static ArticleHolder.article.
                        ArticleHolder.article = article
                        intent.putExtra("list", true)

                        // リンク記事の場合、リンク先を開く
                        if (article.isArticleLink()) {
                            ArticleLinkOpener.from(context.getApplicationContext())
                                .open(article.getUrl())
                        }
                    }
                    this@ItemRelatedArticlesView.getContext().startActivity(intent)

                    Analytics.track(
                        "related_link__tap",
                        "url"
                    , article.getUrl(), null, null
                    )
                }
            }
        }

        val view: RecyclerView = findViewById<InterceptTouchRecyclerView>(R.id.list_articles)
        view.isNestedScrollingEnabled = false
        // With no item animator, ad insertions and load-more changes show without animation.
        view.itemAnimator = null
        val manager: LinearLayoutManager = LinearLayoutManager(getContext())
        view.setLayoutManager(manager)
        view.adapter = adapter
    }

    /**
     * 広告呼び出し
     */
    fun loadAds() {
        // Registering the callback comes before the loading check, so a view that calls while a
        // load is in flight still becomes the shared holder.
        val callback: NativeAdHolder = NativeAdHolder { ads -> adapter.insertAds(ads) }
        AdCache.adHolder = callback
        ownAdHolder = callback

        if (AdCache.loading) return
        AdCache.nativeAds.let {
            // Example: view A loads ads and inserts the cached list (adsInserted becomes true).
            // View B then calls this method and finds the list already inserted, so it falls to
            // the else branch and requests a new batch.
            if (it != null && !AdCache.adsInserted) {
                AdCache.adsInserted = true
                adapter.insertAds(it)
            } else {
                val adManager: NativeAdManager? = this.adManager
                val sponsor: Boolean = this.sponsor
                val adUnitId: String = this.adUnitId
                val adCount: Int = this.adCount

                if (adManager != null && !sponsor) {
                    AdCache.adsInserted = false
                    // Only stores the ads and clears the loading flag; it inserts nothing itself,
                    // so in this code cached ads reach an adapter through a later loadAds call.
                    val onAdsLoaded: NativeAdHolder = NativeAdHolder { ads ->
                        AdCache.nativeAds = ads
                        AdCache.loading = false
                    }
                    // Checking the manager's own flag as well keeps a second request from starting
                    // while one started elsewhere is still running.
                    if (!adManager.isLoading) {
                        adManager.isLoading = true
                        AdCache.loading = true
                        // The manager's ad list is emptied before the new request fills it.
                        adManager.nativeAds.clear()
                        val options: NativeAdOptions = NativeAdOptions.Builder()
                            .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                            .setRequestMultipleImages(false).build()
                        adManager.adLoader = AdLoader.Builder(adManager.context, adUnitId)
                            .forNativeAd(NativeAdLoadListener(adManager, adUnitId, onAdsLoaded))
                            .withAdListener(AdLoadListener(adManager, adUnitId, onAdsLoaded))
                            .withNativeAdOptions(options).build()
                        val request: AdRequest = AdRequest.Builder().build()
                        adManager.adLoader.loadAds(request, adCount)
                    }
                }
            }
        }
    }

    /**
     * 記事数を取得
     *
     * @return リスト内記事数
     */
    open val allArticles: Int
        get() {
            // Counts only RefArticle entries. For example, 5 articles, 2 ads and the load-more
            // item give 5.
            var count = 0
            for (i in adapter.items.indices) {
                if (adapter.items[i] is RefArticle) {
                    count++
                }
            }
            return count
        }

    /**
     * リストの更新
     *
     * @param isStatus true -> Insert
     * false -> Remove
     */
    open fun setLoadMoreStatus(isStatus: Boolean) {
        if (isStatus) {
            val items = this.adapter.items
            val item: Any? = this.adapter.loadMoreItem
            // The item is appended, so with 5 entries already present, indexOf returns 5 and row 5
            // is announced as inserted.
            items.add(item)
            val index: Int = items.indexOf(item)
            this.adapter.notifyItemInserted(index)
        } else {
            val items = this.adapter.items
            val item: Any? = this.adapter.loadMoreItem
            // The index is found before removal, since after remove the item can no longer be
            // located.
            val index: Int = items.indexOf(item)
            items.remove(item)
            this.adapter.notifyItemRemoved(index)
            // Rows from the removed position onward are rebound so their positions match the
            // shortened list.
            this.adapter.notifyItemRangeChanged(
                index, this.adapter.items.size
            )
        }
    }

    open fun setOnGoToArticleListener(listener: OnGoToArticleListener?) {
        goToArticleListener = listener
    }

    open fun setTitle(titleRes: Int) {
        // -1 hides both the title and the detail button; any other value shows the title with that
        // string resource.
        if (titleRes == -1) {
            titleView.setVisibility(GONE)
            val setBt = findViewById<View>(R.id.btn_section_detail)
            setBt.setVisibility(GONE)
        } else {
            titleView.setVisibility(VISIBLE)
            titleView.setText(titleRes)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Takes the shared slot back only when it is empty, so a callback registered by another
        // view is not replaced.
        if (ownAdHolder != null && AdCache.adHolder == null) AdCache.adHolder = ownAdHolder
    }

    override fun onDetachedFromWindow() {
        // Clears the slot only when it still holds this view's callback, leaving another view's
        // registration in place.
        if (AdCache.adHolder === ownAdHolder) AdCache.adHolder = null
        super.onDetachedFromWindow()
    }

    companion object {
        const val TYPE_DEFAULT: Int = 0
    }
}
