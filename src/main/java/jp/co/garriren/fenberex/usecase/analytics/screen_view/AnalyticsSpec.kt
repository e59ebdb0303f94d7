/*
 * Defines the screen-view analytics events that the use case classes in this package build and
 * pass to AnalyticsEventSender.sendEvent. Every event is a ScreenView: an AnalyticsEvent named
 * "screen_view", sent only to the Firebase provider, with a display title under "screen_name" and
 * a path-like string under "screen_class". Screens with fixed values are objects, so every send
 * shares one instance. Screens that depend on an id, title, team or Uri are classes, so each call
 * builds a new event with interpolated params. ShowWeb alone derives its value from a Uri, and the
 * private queryOrEmpty helper supplies the query suffix.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

import android.net.Uri

import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider

/**
 * Namespace only: it holds no state and only groups Event.
 */
object AnalyticsSpec {
    /**
     * Callers reach events as AnalyticsSpec.Event.X. Because queryOrEmpty is private here, only
     * code inside this object, such as the ShowWeb constructor, can call it.
     */
    object Event {
        /**
         * Open so each screen can subclass it with its own values. The params map is built once in
         * the superclass constructor call, so an instance's params stay as created. The url
         * argument is stored under the "screen_class" key, not under a key named for a URL.
         */
        open class ScreenView(
            screenName: String,
            url: String
        ) : AnalyticsEvent(
            name = "screen_view",
            providers = listOf(
                AnalyticsProvider.Firebase
            ),
            params = mapOf(
                "screen_name" to screenName,
                "screen_class" to url
            )
        )

        /**
         * '起動画面'のページ閲覧イベント
         */
        object ShowSplash : ScreenView("起動画面", "/init/")

        /**
         * '利用規約'のページ閲覧イベント
         */
        object ShowTermsOfUse : ScreenView("利用規約", "/term/")

        /**
         * The top screen maps to the root path "/", the only fixed screen_class here with no
         * segment after the slash.
         */
        object ShowTop :
            ScreenView(
                "スポーツブル (スポブル) | 総合スポーツメディア",
                "/"
            )

        /**
         * '記事'のページ閲覧イベント
         */
        class ShowArticle(id: String, title: String) : ScreenView("$title | 野球 | スポーツブル (スポブル)", "/p/$id/")

        /**
         * '記事概要'のページ閲覧イベント
         */
        class ShowArticleOutline(id: String, title: String) : ScreenView("$title - 概要", "/p/$id/outline")

        /**
         * 'WEB閲覧'のページ閲覧イベント
         */
        class ShowWeb(title: String, uri: Uri) :
            ScreenView(title, uri.host?.takeIf { it.isNotEmpty() }?.let { host ->
                val path = uri.path ?: ""
                // ShowWeb builds host, path and query without the scheme. A null or empty host
                // yields "" for screen_class, while the title passes through unchanged. A null
                // path counts as empty. Example: host "h", path "/a/b", query "x=1" gives
                // "h/a/b?x=1".
                if (path.isNotEmpty()) {
                    // A path without a leading slash gets one inserted, so path "a" under host "h"
                    // gives "h/a". An empty path instead adds "/" after the host unless the host
                    // already ends with one, so host "h" with query "x=1" gives "h/?x=1".
                    if (path.first() == '/') {
                        "$host$path${uri.queryOrEmpty()}"
                    } else {
                        "$host/$path${uri.queryOrEmpty()}"
                    }
                } else if (host.last() != '/') {
                    "$host/${uri.queryOrEmpty()}"
                } else {
                    "$host${uri.queryOrEmpty()}"
                }
            } ?: "")

        /**
         * 'ログイン'のページ閲覧イベント
         */
        object ShowLogin : ScreenView("ログイン", "/login/")

        /**
         * '会員登録'のページ閲覧イベント
         */
        object ShowSignUp : ScreenView("新規会員登録", "/signup/")

        /**
         * 'メールアドレス設定'のページ閲覧イベント
         */
        object ShowEmailRegistration : ScreenView("会員登録後メールアドレス設定画面", "/settings/mail/")

        // サイドメニュー表示
        object ShowSideMenu :
            ScreenView(
                "サイドメニュー",
                "/sideMenu/"
            )

        // 設定画面
        object ShowSetting :
            ScreenView(
                "設定 - 基本情報設定",
                "/settings/"
            )

        // アカウント削除
        object ShowWithdrawal :
            ScreenView(
                "アカウント削除",
                "/settings/other/"
            )

        // 今日の予定
        object TapScheduleButton :
            ScreenView(
                "今日の予定 - ボタン",
                "/schedule/button/"
            )

        // 今日の予定ポップアップ
        object ShowSchedulePopup :
            ScreenView(
                "今日の予定 - ポップアップ",
                "/schedule/popup/"
            )

        //-----------------------------------------------
        // コミック
        //-----------------------------------------------
        // コミックTOP画面
        object ShowComicsTop : ScreenView(
            "COMIC BULL(コミックブル) | スポーツブル (スポブル)",
            "/comics/"
        )

        // コミック詳細画面
        class ShowComicsDetail(id: String) :
            ScreenView("COMIC BULL(コミックブル) | スポーツブル (スポブル)",
                "/comics/$id/"
            )

        //-----------------------------------------------
        // PREMIUM
        //-----------------------------------------------
        // ラインナップ画面
        object ShowPremiumLineUp :
            ScreenView(
                "SPORTSBULL PREMIUM(プレミアム) | スポーツブル (スポブル)",
                "/premium/"
            )

        // 購入済み商品画面
        object ShowPremiumMyList : ScreenView(
            "マイリスト | SPORTSBULL PREMIUM(プレミアム) | スポーツブル (スポブル)",
            "/premium/mylist/"
        )

        // パス商品画面
        class ShowPremiumPass(productId: String, title: String) : ScreenView(
            "$title - プレミアム | SPORTSBULL PREMIUM(プレミアム) | スポーツブル (スポブル)",
            "/premium/passes/$productId/"
        )

        // ビデオ商品画面
        class ShowPremiumVideo(productId: String, title: String) : ScreenView(
            "$title - プレミアム | SPORTSBULL PREMIUM(プレミアム) | スポーツブル (スポブル)",
            "/premium/videos/$productId/"
        )

        //-----------------------------------------------
        // 速報&データ
        //-----------------------------------------------
        // 速報&データ top画面
        object ShowStatsNpbTop :ScreenView(
            "プロ野球 セ・パ12球団 速報 & データ | スポーツブル (スポブル)",
            "/stats/npb/"
        )

        // 速報&データ 結果画面
        class ShowStatsNpbDetail(lhsTeam: String, rhsTeam: String, date: String, gameCode: String) : ScreenView(
            "$lhsTeam vs $rhsTeam - $date - プロ野球 セ・パ12球団 速報 & データ | スポーツブル (スポブル)",
            "/stats/npb/game/result/$gameCode"
        )

        // 速報&データ 経過画面
        class ShowStatsNpbDetailProgress(lhsTeam: String, rhsTeam: String, date: String, gameCode: String) : ScreenView(
            "$lhsTeam vs $rhsTeam - $date - 試合詳細・経過 - プロ野球 セ・パ12球団 速報 & データ | スポーツブル (スポブル)",
            "/stats/npb/game/text/$gameCode"
        )

        // 速報&データ 成績画面
        class ShowStatsNpbDetailRecord(lhsTeam: String, rhsTeam: String, date: String, gameCode: String) : ScreenView(
            "$lhsTeam vs $rhsTeam - $date - 試合詳細・成績 - プロ野球 セ・パ12球団 速報 & データ | スポーツブル (スポブル)",
            "/stats/npb/game/stats/$gameCode"
        )

        //-----------------------------------------------
        // 検索
        //-----------------------------------------------
        // 検索画面
        object ShowSearch : ScreenView(
            "検索 - 入力",
            "/search/"
        )

        // 検索結果画面
        object ShowSearchResult : ScreenView(
            "検索 - 検索結果",
            "/search/result/"
        )

        /**
         * query表現へ変換, 無ければ ''
         */
        private fun Uri.queryOrEmpty() : String {
            // A null query and an empty query both yield "", so no dangling "?" is appended.
            if (query.isNullOrEmpty()) return ""
            // The query is used as Uri.query reports it, prefixed by "?"; for example, query
            // "a=1&b=2" becomes "?a=1&b=2".
            return "?$query"
        }
    }
}
