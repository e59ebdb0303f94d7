/*
 * Handles a tap on a home-screen item in two stages. It first reports the tap through the event
 * callback, tagged with its source. It then picks a destination from the string type code. Codes 1
 * to 4 call a navigator directly. Code 5 treats the target as a URL and runs a chain of URL
 * matchers, where the first match emits a navigation event instead of navigating itself. If
 * nothing matches, the URL opens in the web view.
 */
package jp.co.vk.ui.home

import androidx.compose.runtime.Immutable
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.model.VkGameId
import jp.co.vk.ui.destinations.VodVideoGroupScreenDestination
import jp.co.vk.ui.navigation.VideoScreenNavigator
import jp.co.vk.ui.navigation.VkNavigators
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.util.VkMovieListIdExtractor
import jp.co.vk.util.VkUrlPatterns

@Immutable
class TargetHandlerImpl(
    private val navigator: DestinationsNavigator,
    private val vkNavigators: VkNavigators,
    private val event: (Home.Event) -> Unit,
) : TargetHandler {

    /**
     * The tap event is sent before any navigation, so an unrecognised type code still reports the
     * tap but then does nothing else.
     */
    override fun invoke(type: String, target: String, gameId: String, label: String, from: TargetHandler.From) {
        // Report the tap based on where it came from
        when (from) {
            TargetHandler.From.Notice -> {
                event(Home.Event.Tap.Notice(target = target, title = label))
            }

            TargetHandler.From.Carousel -> {
                event(Home.Event.Tap.Carousel(target = target, title = label))
            }

            TargetHandler.From.Banner -> {
                event(Home.Event.Tap.Banner(target = target, title = label))
            }

            TargetHandler.From.Pickup -> {
                event(Home.Event.Tap.Pickup(target = target, title = label))
            }
        }

        // Type codes are compared as strings, and each one reads target differently. For example,
        // "1" uses it as a video id, "3" wraps it in VkGameId, and "5" treats it as a URL.
        when (type) {
            // Video
            "1" -> {
                vkNavigators.videoNavigator(VideoScreenNavigator.Args(videoId = target, videoTitle = label))
                return
            }

            // VOD video group
            "2" -> {
                navigator.navigate(VodVideoGroupScreenDestination(target))
                return
            }

            // Live video
            "3" -> {
                vkNavigators.liveVideoNavigator(
                    LiveVideoInfo(gameId = VkGameId(target)),
                )
                return
            }

            // ExtraLive video
            "4" -> {
                vkNavigators.extraLiveVideoNavigator(target)
                return
            }

            // Web
            "5" -> {
                handleTypeWebView(target)
                return
            }

            else -> return
        }
    }

    /**
     * Order matters because each matcher returns true once it has emitted its event, and that
     * stops the chain. For example, a URL accepted by both the national-series and planning-video
     * checks only produces NavigateToNationalSeries. The raw target reaches the web view only when
     * all four matchers decline.
     */
    private fun handleTypeWebView(target: String) {
        when {
            tryNavigateToVodCategory(target) -> return
            tryNavigateToNationalSeries(target) -> return
            tryNavigateToPlanningVideo(target) -> return
            tryNavigateToVodSeriesByQuery(target) -> return
            else -> vkNavigators.webViewNavigator(target)
        }
    }

    /**
     * Try to navigate to national series VOD category.
     * Only if the last path segment does not contain "koya".
     */
    private fun tryNavigateToNationalSeries(target: String): Boolean {
        // The query and fragment are cut off so that the pattern check and the last-segment test
        // see only the path. The emitted event still carries the original target.
        val cleanUrl = target.substringBefore('?').substringBefore('#')
        if (!VkUrlPatterns.isVkPlanningVideo(cleanUrl)) return false

        val segment = cleanUrl.substringAfterLast('/')
        // A last segment containing "koya" declines here and is left for
        // tryNavigateToPlanningVideo to try.
        if (segment.contains("koya")) return false

        // For example, a path containing "/video/abc/highlight/" maps to "d" and one containing
        // "/video/abc/catchup/" maps to "m". A planning URL under any other path declines.
        val categoryValue = when {
            cleanUrl.contains("/video/abc/highlight/") -> "d"
            cleanUrl.contains("/video/abc/catchup/") -> "m"
            else -> return false
        }
        event(Home.Event.NavigateToNationalSeries(url = target, movieListId = categoryValue))
        return true
    }

    /**
     * Try to navigate to planning video page.
     */
    private fun tryNavigateToPlanningVideo(target: String): Boolean {
        val cleanUrl = target.substringBefore('?').substringBefore('#')
        if (!VkUrlPatterns.isVkPlanningVideo(cleanUrl)) return false

        // Either extraction step can fail. A missing movie id or a missing list id both return
        // false, which sends the chain on to the query-based matcher.
        val movieId = VkUrlPatterns.extractMovieIdFromUrl(cleanUrl) ?: return false

        val encodedMovieListId = VkMovieListIdExtractor.extractMovieListId(movieId, cleanUrl) ?: return false
        event(
            Home.Event.NavigateToVideoSeries(
                movieId = movieId,
                movieListId = encodedMovieListId,
                url = target,
            ),
        )
        return true
    }

    /**
     * Tries to navigate to VOD series using the query parameters of a VK domain URL.
     */
    private fun tryNavigateToVodSeriesByQuery(target: String): Boolean {
        // Unlike the path-based matchers, this one passes the full target with its query string to
        // the extractor, because the ids come from the query.
        if (!VkUrlPatterns.isVkDomain(target)) return false

        val (movieId, movieListId) = VkUrlPatterns.extractVodSeriesQuery(target) ?: return false

        event(
            Home.Event.NavigateToVideoSeries(
                movieId = movieId,
                movieListId = movieListId,
                url = target,
            ),
        )
        return true
    }

    /**
     * Try to navigate to VOD category.
     */
    private fun tryNavigateToVodCategory(target: String): Boolean {
        // This matcher runs first in the chain and works on the unmodified target.
        val categoryId = VkUrlPatterns.extractCategory(target) ?: return false
        event(
            Home.Event.NavigateToVodCategory(
                category = categoryId,
                target = target,
            ),
        )
        return true
    }
}
