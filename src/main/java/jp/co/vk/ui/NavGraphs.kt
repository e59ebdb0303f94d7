/*
 * Declares the app's two navigation graphs as singletons: root, which starts at the top screen,
 * and video, which starts at the video type chooser. Each graph lists the destinations it resolves
 * by route.
 */
package jp.co.vk.ui

import jp.co.vk.ui.destinations.ArchiveVideoListScreenDestination
import jp.co.vk.ui.destinations.FollowPrefectureAndSchoolScreenDestination
import jp.co.vk.ui.destinations.FollowPrefectureAndSchoolScreenForVideoDestination
import jp.co.vk.ui.destinations.LiveVideoScreenDestination
import jp.co.vk.ui.destinations.TopScreenDestination
import jp.co.vk.ui.destinations.VideoTypeChooserScreenDestination
import jp.co.vk.ui.destinations.VodVideoGroupScreenDestination
import jp.co.vk.ui.destinations.WebViewScreenDestination

/**
 * The app's navigation graphs.
 */
public object NavGraphs {

    /**
     * Neither graph names this one in nestedNavGraphs, so root's route map does not include these
     * three destinations.
     */
    public val video: NavGraph = NavGraph(
        route = "video",
        startRoute = VideoTypeChooserScreenDestination,
        destinations = listOf(
            VideoTypeChooserScreenDestination,
            LiveVideoScreenDestination,
            FollowPrefectureAndSchoolScreenForVideoDestination
        )
    )

    /**
     * TopScreenDestination is both the start route and a listed destination, so its route resolves
     * through destinationsByRoute; the start is set by startRoute, not by list order.
     */
    public val root: NavGraph = NavGraph(
        route = "root",
        startRoute = TopScreenDestination,
        destinations = listOf(
            ArchiveVideoListScreenDestination,
            TopScreenDestination,
            FollowPrefectureAndSchoolScreenDestination,
            WebViewScreenDestination,
            VodVideoGroupScreenDestination
        )
    )
}
