/*
 * Defines the sealed set of analytics events the app reports. Each event is a fixed event name
 * plus a parameter map that is built when the event is constructed. Every subclass or object
 * passes its name and params up to VkAnalyticsEvent, which forwards them to AnalyticsEvent with
 * the provider list fixed to Firebase alone, so callers only pick a subtype and supply its
 * arguments. Screen, tab, article and player-state values come from Param types; their from() or
 * transform(...).map() calls yield key/value pairs that go straight into the map. Events without
 * parameters are singleton objects, while events that carry data are classes created anew for each
 * tap.
 */
package jp.co.vk.ui.util.analytics

import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider
import okhttp3.internal.toImmutableMap

/**
 * Base for every event here. params defaults to an empty map, which the objects below rely on.
 * providers is not a constructor argument, so no subtype can send an event to any provider other
 * than Firebase.
 */
sealed class VkAnalyticsEvent(
    name: String,
    params: Map<String, Any?> = emptyMap()
) : AnalyticsEvent(
    name = name,
    params = params,
    providers = listOf(AnalyticsProvider.Firebase)
) {
    /**
     * Home banner tap: the Home screen pair comes first, then target and title as given, under
     * vk_banner_area_tap.
     */
    class TapHomeBanner(
        target: String,
        title: String
    ) : VkAnalyticsEvent(
        name = "vk_banner_area_tap",
        params = mapOf(
            Param.Screen.Home.from(),
            "target" to target,
            "title" to title,
        )
    )

    /**
     * Same parameter layout as the banner tap, so the two are told apart only by event name.
     */
    class TapHomeCarousel(
        target: String,
        title: String
    ) : VkAnalyticsEvent(
        name = "vk_carousel_tap",
        params = mapOf(
            Param.Screen.Home.from(),
            "target" to target,
            "title" to title,
        )
    )

    /**
     * Unlike the other Home events, this one carries only target and adds no screen pair.
     */
    class TapHomeLiveThumbnail(
        target: String
    ) : VkAnalyticsEvent(
        name = "vk_home_live_thumbnail_tap",
        params = mapOf(
            "target" to target
        )
    )

    /**
     * Reuses TapNewsContent instead of a name of its own, so a Home news tap is recorded as
     * vk_news_content_tap with screen fixed to Home and article type fixed to News; only target
     * and title vary.
     */
    class TapHomeNews(
        target: String,
        title: String
    ) : TapNewsContent(Param.Screen.Home, Param.Article.News, target, title)

    /**
     * Home pickup tap with the Home screen pair, target and title.
     */
    class TapHomePickup(
        target: String,
        title: String
    ) : VkAnalyticsEvent(
        name = "vk_pickup_tap",
        params = mapOf(
            Param.Screen.Home.from(),
            "target" to target,
            "title" to title,
        )
    )

    /**
     * The layout matches the pickup tap; only the event name differs.
     */
    class TapHomeNotice(
        target: String,
        title: String
    ) : VkAnalyticsEvent(
        name = "vk_notice_tap",
        params = mapOf(
            Param.Screen.Home.from(),
            "target" to target,
            "title" to title,
        )
    )

    /**
     * The chosen Param.Article value is the only parameter, added through its from() pair.
     */
    class TapNewsTabSwitch(
        tab: Param.Article
    ) : VkAnalyticsEvent(
        name = "vk_news_tab_tap",
        params = mapOf(tab.from())
    )

    /**
     * Open so that fixed-context variants such as TapHomeNews can preset screen and article type.
     * All of them share the name vk_news_content_tap and the entry order screen, article, target,
     * title.
     */
    open class TapNewsContent(
        screen: Param.Screen,
        articleType: Param.Article,
        target: String,
        title: String
    ) : VkAnalyticsEvent(
        name = "vk_news_content_tap",
        params = mapOf(
            screen.from(),
            articleType.from(),
            "target" to target,
            "title" to title,
        )
    )

    /**
     * Builds a mutable map first so the optional type can be added afterwards. gameId is sent
     * under the key target, not under its own name.
     */
    class TapGameCard(
        screen: Param.Screen,
        tab: Param.Tab,
        gameId: String,
        title: String,
        subTitle: String,
        type: Param.CardType? = null
    ) : VkAnalyticsEvent(
        name = "vk_game_card_tap",
        params = mutableMapOf<String, Any?>(
            screen.from(),
            tab.from(),
            "target" to gameId,
            "title" to title,
            "sub_title" to subTitle,
        ).apply {
            // When type is null, no type key is written at all, so a card tap without a type
            // yields five entries rather than six with a null value.
            type?.let {
                // Stores the card type's value property rather than the Param object itself.
                put("type", it.value)
            }
        }.toImmutableMap()
    )

    /**
     * Events without parameters are objects: one shared instance per event, using the empty
     * default params.
     */
    object TapApplyFilter : VkAnalyticsEvent(
        name = "vk_filter_tap"
    )

    object TapTutorialAddAreaAndSchool : VkAnalyticsEvent(
        name = "vk_tutorial_add_area_school_button_tap"
    )

    object TapTutorialClose : VkAnalyticsEvent(
        name = "vk_tutorial_close_button_tap"
    )

    object TapApplyFollowAreaAndSchool : VkAnalyticsEvent(
        name = "vk_change_area_school_tap"
    )

    /**
     * Has the same single screen parameter as TapChangeFollowAreaAndSchool below, so the event
     * name is what separates opening the picker from changing the selection.
     */
    class TapOpenFollowAreaAndSchool(
        screen: Param.Screen
    ) : VkAnalyticsEvent(
        name = "vk_add_area_school_button_tap",
        params = mapOf(screen.from())
    )

    class TapChangeFollowAreaAndSchool(
        screen: Param.Screen
    ) : VkAnalyticsEvent(
        name = "vk_change_area_school_button_tap",
        params = mapOf(screen.from())
    )

    /**
     * Sends the source content under from_ prefixed keys and has no unprefixed target or title.
     */
    class TapFollowSchool(
        screen: Param.Screen,
        fromTarget: String,
        fromTitle: String,
        fromSubTitle: String
    ) :  VkAnalyticsEvent(
        name = "vk_bottom_sheet_add_school_button_tap",
        params = mapOf(
            screen.from(),
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle,
        )
    )

    class TapOpenFilter(
        screen: Param.Screen
    ) : VkAnalyticsEvent(
        name = "vk_filter_game_button_tap",
        params = mapOf(screen.from())
    )

    /**
     * Same from_ triple as TapFollowSchool, under a different event name.
     */
    class TapOpenComment(
        screen: Param.Screen,
        fromTarget: String,
        fromTitle: String,
        fromSubTitle: String
    ) :  VkAnalyticsEvent(
        name = "vk_comment_area_tap",
        params = mapOf(
            screen.from(),
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle,
        )
    )

    /**
     * date is passed through as a string; it is not parsed or format-checked here.
     */
    class TapScheduleDate(
        screen: Param.Screen,
        tab: Param.Tab,
        date: String
    ) :  VkAnalyticsEvent(
        name = "vk_calendar_date_tap",
        params = mapOf(
            screen.from(),
            tab.from(),
            "date" to date,
        )
    )

    class TapVideoPageFollowSchool(
        screen: Param.Screen,
        fromTarget: String,
        fromTitle: String,
        fromSubTitle: String
    ) : VkAnalyticsEvent(
        name = "vk_add_school_tap",
        params = mapOf(
            screen.from(),
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle
        )
    )

    /**
     * Unlike TapGameCard, null arguments are kept. The three from_ keys are always present and
     * hold null when left at their defaults, so TapShare(screen) gives four entries, three of them
     * null.
     */
    class TapShare(
        screen: Param.Screen,
        fromTarget: String? = null,
        fromTitle: String? = null,
        fromSubTitle: String? = null
    ) : VkAnalyticsEvent(
        name = "vk_share_tap",
        params = mapOf(
            screen.from(),
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle
        )
    )

    /**
     * snsPlatform has no default and comes last, so a caller that skips the nullable from_ values
     * must pass snsPlatform as a named argument.
     */
    class ShareComplete(
        screen: Param.Screen,
        fromTarget: String? = null,
        fromTitle: String? = null,
        fromSubTitle: String? = null,
        snsPlatform: String
    ) : VkAnalyticsEvent(
        name = "vk_share_complete",
        params = mapOf(
            screen.from(),
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle,
            "sns_platform" to snsPlatform
        )
    )

    /**
     * Source fields use from_ keys and the switched-to angle uses target and title. The fullscreen
     * flag becomes a pair through Param.VideoPlayer.Orientation.transform(...).map().
     */
    class TapMultiAngle(
        screen: Param.Screen,
        fromTarget: String,
        fromTitle: String,
        fromSubTitle: String,
        toTarget: String,
        toTitle: String,
        isFullscreen: Boolean
    ) : VkAnalyticsEvent(
        name = "vk_multi_angle_tap",
        params = mapOf(
            screen.from(),
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle,
            "target" to toTarget,
            "title" to toTitle,
            Param.VideoPlayer.Orientation.transform(isFullscreen).map()
        )
    )

    /**
     * nextIsPlay is the state after the tap and is converted by Param.VideoPlayer.Play. target and
     * title hold the angle currently shown.
     */
    class TapMultiAnglePlay(
        screen: Param.Screen,
        fromTarget: String,
        fromTitle: String,
        fromSubTitle: String,
        currentTarget: String,
        currentTitle: String,
        nextIsPlay: Boolean
    ) : VkAnalyticsEvent(
        name = "vk_multi_angle_play_button_tap",
        params = mapOf(
            screen.from(),
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle,
            "target" to currentTarget,
            "title" to currentTitle,
            Param.VideoPlayer.Play.transform(nextIsPlay).map()
        )
    )

    /**
     * Same from/to split as TapMultiAngle, but it adds sub_title and carries no orientation pair.
     */
    class TapMultiview(
        screen: Param.Screen,
        fromTarget: String,
        fromTitle: String,
        fromSubTitle: String,
        toTarget: String,
        toTitle: String,
        toSubTitle: String
    ) : VkAnalyticsEvent(
        name = "vk_multi_view_tap",
        params = mapOf(
            screen.from(),
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle,
            "target" to toTarget,
            "title" to toTitle,
            "sub_title" to toSubTitle
        )
    )

    /**
     * No screen pair; only target and title.
     */
    class TapLocalInfo(
        target: String,
        title: String
    ) : VkAnalyticsEvent(
        name = "vk_local_info_button_tap",
        params = mapOf(
            "target" to target,
            "title" to title
        )
    )

    /**
     * nextIsFullscreen is the state the tap switches to, mapped the same way as the flag in
     * TapMultiAngle.
     */
    class TapFullscreenSwitch(
        screen: Param.Screen,
        fromTarget: String,
        fromTitle: String,
        fromSubTitle: String,
        nextIsFullscreen: Boolean
    ) : VkAnalyticsEvent(
        name = "vk_fullscreen_button_tap",
        params = mapOf(
            screen.from(),
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle,
            Param.VideoPlayer.Orientation.transform(nextIsFullscreen).map()
        )
    )

    /**
     * Of the source fields only from_target is sent, alongside screen and orientation.
     */
    class TapBackToLiveButton(
        screen: Param.Screen,
        fromTarget: String,
        isFullscreen: Boolean
    ) : VkAnalyticsEvent(
        name = "vk_back_to_live_button_tap",
        params = mapOf(
            screen.from(),
            "from_target" to fromTarget,
            Param.VideoPlayer.Orientation.transform(isFullscreen).map()
        )
    )

    /**
     * The Boolean becomes a string: true gives status show, false gives status hide.
     */
    class TapScoreSwitch(
        screen: Param.Screen,
        tab: Param.Tab,
        isVisible: Boolean
    ) : VkAnalyticsEvent(
        name = "vk_score_switch_tap",
        params = mapOf(
            screen.from(),
            tab.from(),
            "status" to if(isVisible) "show" else "hide"
        )
    )

    /**
     * Carries no screen pair even though it has both from and to fields.
     */
    class TapHighlightList(
        fromTarget: String,
        fromTitle: String,
        fromSubTitle: String,
        toTarget: String,
        toTitle: String
    ) : VkAnalyticsEvent(
        name = "vk_highlight_list_tap",
        params = mapOf(
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle,
            "target" to toTarget,
            "title" to toTitle,
        )
    )

    /**
     * No screen pair; only the item's target, title and sub_title.
     */
    class TapBookmarkVideo(
        target: String,
        title: String,
        subTitle: String
    ) : VkAnalyticsEvent(
        name = "vk_bookmark_video_tap",
        params = mapOf(
            "target" to target,
            "title" to title,
            "sub_title" to subTitle,
        )
    )

    /**
     * The from_ values default to empty strings rather than null, so omitting them still sends all
     * three keys with empty-string values.
     */
    class TapVodPlaylist(
        screen: Param.Screen,
        fromTarget: String = "",
        fromTitle: String = "",
        fromSubTitle: String = "",
        toTarget: String,
        toTitle: String,
        toSubTitle: String
    ) : VkAnalyticsEvent(
        name = "vk_vod_playlist_video_tap",
        params = mapOf(
            screen.from(),
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle,
            "target" to toTarget,
            "title" to toTitle,
            "sub_title" to toSubTitle
        )
    )

    /**
     * categoryTitle goes under category_title and subTitle under sub_title.
     */
    class TapVodGenreList(
        screen: Param.Screen,
        categoryTitle: String,
        subTitle: String
    ) : VkAnalyticsEvent(
        name = "vk_vod_genre_list_genre_tap",
        params = mapOf(
            screen.from(),
            "category_title" to categoryTitle,
            "sub_title" to subTitle
        )
    )

    /**
     * genreTitle is sent under sub_title, the same key TapVodGenreList uses for its subTitle.
     */
    class TapVodGenreListVideo(
        genreTitle: String,
        target: String,
        title: String
    ) : VkAnalyticsEvent(
        name = "vk_vod_genre_list_video_tap",
        params = mapOf(
            "sub_title" to genreTitle,
            "target" to target,
            "title" to title,
        )
    )

    /**
     * Single-field event holding only category_title.
     */
    class TapVodGenreListCategory(
        categoryTitle: String
    ) : VkAnalyticsEvent(
        name = "vk_vod_genre_list_category_tap",
        params = mapOf(
            "category_title" to categoryTitle
        )
    )

    /**
     * The source triple plus the tapped target; no title is sent for the target.
     */
    class TapStatsInningVideo(
        screen: Param.Screen,
        fromTarget: String,
        fromTitle: String,
        fromSubTitle: String,
        target: String
    ) : VkAnalyticsEvent(
        name = "vk_stats_inning_video_tap",
        params = mapOf(
            screen.from(),
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle,
            "target" to target
        )
    )

    /**
     * Same shape as TapStatsInningVideo; only the event name differs.
     */
    class TapScoreInningVideo(
        screen: Param.Screen,
        fromTarget: String,
        fromTitle: String,
        fromSubTitle: String,
        target: String
    ) : VkAnalyticsEvent(
        name = "vk_score_inning_video_tap",
        params = mapOf(
            screen.from(),
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle,
            "target" to target
        )
    )

    /**
     * TapRemoveBookmark below has the identical parameter list, so the event name is what
     * separates adding from removing.
     */
    class TapAddBookmark(
        screen: Param.Screen,
        target: String,
        title: String,
        subTitle: String
    ) : VkAnalyticsEvent(
        name = "vk_add_bookmark_tap",
        params = mapOf(
            screen.from(),
            "target" to target,
            "title" to title,
            "sub_title" to subTitle
        )
    )

    class TapRemoveBookmark(
        screen: Param.Screen,
        target: String,
        title: String,
        subTitle: String
    ) : VkAnalyticsEvent(
        name = "vk_remove_bookmark_tap",
        params = mapOf(
            screen.from(),
            "target" to target,
            "title" to title,
            "sub_title" to subTitle
        )
    )

    /**
     * Destination fields go under the unprefixed target, title and sub_title keys, and no from_
     * fields are sent.
     */
    class TapArchiveVideo(
        screen: Param.Screen,
        toTarget: String,
        toTitle: String,
        toSubTitle: String
    ) : VkAnalyticsEvent(
        name = "vk_archive_video_tap",
        params = mapOf(
            screen.from(),
            "target" to toTarget,
            "title" to toTitle,
            "sub_title" to toSubTitle
        )
    )

    /**
     * The constructor order is title, sub title, then target, unlike the target-first order used
     * elsewhere; named arguments keep callers from swapping them. closeType is passed through as
     * free text.
     */
    class ClosePlayer(
        screen: Param.Screen,
        fromTitle: String,
        fromSubTitle: String,
        fromTarget: String,
        closeType: String
    ) : VkAnalyticsEvent(
        name = "vk_player_close",
        params = mapOf(
            screen.from(),
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle,
            "from_target" to fromTarget,
            "close_type" to closeType,
        )
    )

    /**
     * step is stored as an Int, not converted to a string.
     */
    class ShowTutorial(
        step: Int
    ) : VkAnalyticsEvent(
        name = "vk_tutorial_show",
        params = mapOf(
            "step" to step
        )
    )

    /**
     * The Param.Recommend value chooses the event name; all three variants share one parameter
     * layout.
     */
    class TapRecommended(
        recommend: Param.Recommend,
        screen: Param.Screen,
        fromTarget: String,
        fromTitle: String,
        fromSubTitle: String,
        toTarget: String,
        toTitle: String,
        toSubTitle: String,
        isAuto: Boolean? = null
    ) :
        VkAnalyticsEvent(
            name = when (recommend) {
                // The when has no else branch, so adding a Param.Recommend value stops this from
                // compiling until that value is given a name here.
                Param.Recommend.Live -> "vk_recommended_live_tap"
                Param.Recommend.Archive -> "vk_recommended_archive_tap"
                Param.Recommend.Vod -> "vk_recommend_vod_tap"
            },
            params = mapOf<String, Any?>(
                screen.from(),
                "from_target" to fromTarget,
                "from_title" to fromTitle,
                "from_sub_title" to fromSubTitle,
                "target" to toTarget,
                "title" to toTitle,
                "sub_title" to toSubTitle
            ).toMutableMap().apply {
                // Only a non-null isAuto adds the auto key, stored as a Boolean. With isAuto left
                // null, the map holds seven entries: the screen pair plus six strings.
                isAuto?.let {
                    put("auto", it)
                }
            }.toImmutableMap()
        )

    /**
     * The region events take the source screen as a plain string under from_screen, not as a
     * Param.Screen pair.
     */
    class SelectedRegionFilterTap(
        fromScreen: String,
        date: String,
        prefecture: String,
    ) : VkAnalyticsEvent(
        name = "vk_region_selected_filter_tap",
        params = mapOf(
            "from_screen" to fromScreen,
            "date" to date,
            "prefecture" to prefecture,
        )
    )

    /**
     * total is an Int sent as is. region and prefecture are single strings here, while the clear
     * and select events below take a prefectures string instead.
     */
    class RegionFilterTap(
        fromScreen: String,
        date: String,
        region: String,
        prefecture: String,
        total: Int,
    ) : VkAnalyticsEvent(
        name = "vk_region_filter_tap",
        params = mapOf(
            "from_screen" to fromScreen,
            "date" to date,
            "region" to region,
            "prefecture" to prefecture,
            "total" to total,
        )
    )

    /**
     * Same parameters as RegionSelectButtonTap; only the event name differs.
     */
    class RegionClearTap(
        fromScreen: String,
        date: String,
        prefectures: String,
        total: Int,
    ) : VkAnalyticsEvent(
        name = "vk_region_clear_tap",
        params = mapOf(
            "from_screen" to fromScreen,
            "date" to date,
            "prefectures" to prefectures,
            "total" to total,
        )
    )

    /**
     * Sends from_screen, date, prefectures and total exactly as given, with no pairs from Param.
     */
    class RegionSelectButtonTap(
        fromScreen: String,
        date: String,
        prefectures: String,
        total: Int,
    ) : VkAnalyticsEvent(
        name = "vk_region_select_button_tap",
        params = mapOf(
            "from_screen" to fromScreen,
            "date" to date,
            "prefectures" to prefectures,
            "total" to total,
        )
    )

    /**
     * tab here is a raw string under the key tab, not a Param.Tab pair as in TapGameCard and
     * TapScheduleDate.
     */
    class TapStatsTab(
        screen: Param.Screen,
        tab: String,
        fromTarget: String,
        fromTitle: String,
        fromSubTitle: String
    ) : VkAnalyticsEvent(
        name = "vk_stats_tab_tap",
        params = mapOf(
            screen.from(),
            "tab" to tab,
            "from_target" to fromTarget,
            "from_title" to fromTitle,
            "from_sub_title" to fromSubTitle,
        )
    )
}
