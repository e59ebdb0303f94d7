/*
 * Holds the analytics event names, parameter keys and user property keys the app sends. Each event
 * has its own object with an EVENT name and a nested Params object for its parameter keys. Some
 * names are snake_case English identifiers and others are Japanese labels, and all are sent
 * exactly as written. UserProperty holds keys for recently seen screens or taps and the VkAccess
 * enum, whose pageName strings repeat the ImpVk constants.
 */
package jp.co.garriren.fenberex.analytics.constant

object AnalyticsConstant {
    object Event {
        object ImpPremiumLink {
            const val EVENT = "vk_ppv_promotion_screen_imp"

            object Params {
                const val SCREEN_NAME = "screen_name"
            }
        }

        object TapPremiumLink {
            const val EVENT = "vk_ppv_promotion_tap"

            object Params {
                const val LINK_URL = "link_url"
                const val SCREEN_ELEMENT = "screen_element"
                /**
                 * Same "screen_name" key as ImpPremiumLink.Params, so both events report the
                 * screen under one parameter.
                 */
                const val SCREEN_NAME = "screen_name"
            }
        }

        object LineUpImp {
            const val EVENT = "premium_line_up_imp"

            object Params {
                const val FROM_TYPE = "from_type"
                const val FROM_URL = "from_url"
            }
        }

        object AppStart {
            const val EVENT = "app_start"

            object Params {
                const val USER_NETWORK = "user_network"
            }
        }

        /**
         * Has no EVENT; the key is the same "user_network" string as AppStart.Params.USER_NETWORK
         * and UserProperty.NETWORK_TYPE.
         */
        object Common {
            object Params {
                const val USER_NETWORK = "user_network"
            }
        }

        /**
         * The event sent is "popup_button_tap"; the object name does not appear in the data.
         */
        object Ponta {
            const val EVENT = "popup_button_tap"

            object Params {
                const val LINK_URL = "link_url"
                const val TITLE = "title"
            }
        }

        object ContentTap {
            const val EVENT = "content_tap"

            object Params {
                const val CATEGORY = "category"
                const val LINK_URL = "link_url"
                const val SCREEN_ELEMENT = "screen_element"
                const val SCREEN_ELEMENT_TAG = "screen_element_tag"
                const val SCREEN_NAME = "screen_name"
                const val TITLE = "title"
                const val VIDEO_ID = "video_id"
                const val VIDEO_TITLE = "video_title"
            }
        }

        object ImpComicDetail {
            /**
             * Japanese names count three bytes per character in UTF-8, so "漫画詳細" is 12 bytes
             * against FirebaseConstant's 40-byte event-name cap.
             */
            const val EVENT = "漫画詳細"

            object Params {
                const val TITLE = "タイトル名"
            }
        }

        object TapComicDetail {
            const val EVENT = "comic_detail_tap"

            object Params {
                const val PRODUCT_ID = "product_id"
                const val PRODUCT_NAME = "product_name"
            }
        }

        object TapReadComic {
            const val EVENT = "comic_read_comic_button_tap"

            object Params {
                const val LINK_URL = "link_url"
                const val PRODUCT_ID = "product_id"
                const val PRODUCT_NAME = "product_name"
            }
        }

        object TapRecommend {
            const val EVENT = "comic_recommend_tap"

            object Params {
                const val LINK_URL = "link_url"
                const val PRODUCT_ID = "product_id"
                const val PRODUCT_NAME = "product_name"
            }
        }

        object TapCarousel {
            const val EVENT = "comic_carousel_tap"

            object Params {
                const val LINK_URL = "link_url"
                const val TITLE = "title"
            }
        }

        object TapReadMoreButton {
            const val EVENT = "comic_read_more_button_tap"

            object Params {
                const val LINK_URL = "link_url"
                const val PRODUCT_ID = "product_id"
                const val PRODUCT_NAME = "product_name"
            }
        }

        object TapScheduleOfToday {
            /**
             * The same string as UserProperty.IS_TAPPED_OPEN_SCHEDULE_OF_TODAY_DIALOG_BUTTON, so
             * the event name and the property key are the same text.
             */
            const val EVENT = "今日の予定ボタン押下"

            object Params {
                const val IS_TAPPED = "タップ"
            }
        }

        object ImpArticleDetail {
            const val EVENT = "記事詳細"

            object Params {
                /**
                 * "競技名" is the competition key shared by ImpArticleDetail, ImpTateFull and
                 * ImpCategory.
                 */
                const val COMPETITION = "競技名"
            }
        }

        object ImpTateFull {
            const val EVENT = "縦フル"

            object Params {
                const val COMPETITION = "競技名"
            }
        }

        object ImpCategory {
            const val EVENT = "カテゴリトップ"

            object Params {
                const val COMPETITION = "競技名"
            }
        }

        /**
         * Has no EVENT; each constant is a page name that equals one VkAccess.pageName, and the
         * two lists must be edited together to stay equal.
         */
        object ImpVk {
            const val SEX_AGE_REGISTRATION = "VK性別・年齢登録"

            object Params {
                const val IS_ACCESSED = "アクセス"
            }

            const val ACCESS = "VKページアクセス"
            const val TOP = "VKトップ"
            const val LIVE = "VKライブ"
            const val VOD_CATEGORY_DETAIL = "VK VOD カテゴリ詳細"
            /**
             * The longest page name here: 7 ASCII bytes plus 8 Japanese characters at 3 bytes each
             * gives 31 bytes in UTF-8.
             */
            const val VOD_CATEGORY_VIDEO_DETAIL = "VK VOD カテゴリ動画詳細"
            const val NEWS = "VKニュース"
            const val COLUMN = "VKコラム"
            const val GAME_INFO = "VK試合情報"
            const val GAME_INFO_DETAIL = "VK試合情報詳細"
            const val OTHER = "VKそのほかタブ"
            const val PUSH_SETTING = "VKプッシュ通知"
            const val SEARCH_SCHOOL = "VK学校検索"
            const val KOSHIEN_RECORD = "VK甲子園戦績"
            const val TERMS_OF_USE = "VK利用規約"
            const val INQUIRY = "VKお問い合わせ"
        }

        object ImpWebView {
            const val EVENT = "WebView"

            object Params {
                /**
                 * Uppercase "URL", unlike the "link_url" key the snake_case events use.
                 */
                const val URL = "URL"
            }
        }

        object TapBottomTab {
            /**
             * A Japanese-labelled tab event with a button-name key, separate from ChangeTab's
             * "global_footer_tab_tap" with position and title.
             */
            const val EVENT = "下タブ押下"

            object Params {
                const val TAB_NAME = "ボタン名"
            }
        }

        object ChangeTab {
            const val EVENT = "global_footer_tab_tap"

            object Params {
                const val POSITION = "position"
                const val TITLE = "title"
            }
        }
    }

    /**
     * Keys for user properties rather than events; several reuse event labels with the parameter
     * name added in full-width brackets.
     */
    object UserProperty {
        const val NETWORK_TYPE = "user_network"
        const val IS_5G_USER = "5Gユーザー"

        /**
         * The full-width brackets are three bytes each in UTF-8, which adds 6 bytes to each of
         * these keys.
         */
        const val RECENTLY_SHOWN_TATE_FULL_COMPETITION = "縦フル（競技）"
        const val RECENTLY_OPENED_ARTICLE_DETAIL_COMPETITION = "記事詳細（競技名）"
        const val RECENTLY_OPENED_CATEGORY_COMPETITION = "カテゴリトップ（競技名）"
        const val RECENTLY_OPENED_COMIC_DETAIL_TITLE = "漫画詳細（タイトル名）"
        const val RECENTLY_OPENED_WEB_VIEW_URL = "WebView（URL）"
        const val RECENTLY_TAPPED_BOTTOM_TAB_NAME = "下タブ押下（ボタン名）"
        const val RECENTLY_TAPPED_STATS_COMPETITION = "速報ボタン押下（競技名）"
        const val IS_TAPPED_OPEN_SCHEDULE_OF_TODAY_DIALOG_BUTTON = "今日の予定ボタン押下"

        /**
         * The enum order differs from ImpVk: OpenSexAgeRegistration comes twelfth here but first
         * in ImpVk, so match entries by string, not by position.
         */
        enum class VkAccess(
            val pageName: String
        ) {
            Access("VKページアクセス"),
            OpenTop("VKトップ"),
            OpenLive("VKライブ"),
            OpenVodCategoryDetail("VK VOD カテゴリ詳細"),
            OpenVodCategoryVideoDetail("VK VOD カテゴリ動画詳細"),
            OpenNews("VKニュース"),
            OpenColumn("VKコラム"),
            OpenGameInfo("VK試合情報"),
            OpenGameInfoDetail("VK試合情報詳細"),
            OpenOther("VKそのほかタブ"),
            OpenPushSetting("VKプッシュ通知"),
            OpenSexAgeRegistration("VK性別・年齢登録"),
            OpenSearchSchool("VK学校検索"),
            OpenKoshienRecord("VK甲子園戦績"),
            OpenTermsOfUse("VK利用規約"),
            OpenInquiry("VKお問い合わせ")
        }
    }
}
