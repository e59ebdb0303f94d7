package jp.co.garriren.fenberex.feature.common_navigation

import android.app.Activity

/** The app's navigation tabs: the screen kind a web or tab screen belongs to. */
enum class NavigationTab { NEWS, ZAPPING, STATS, COMIC, LIVE, PONTA, PREMIUM, WEB }

object NavigationDefaults {
    /** The tab of pages opened from a link, which belong to no tab of their own. */
    val WEB = NavigationTab.WEB

    /** The tab of a live page that no route names. */
    val defaultTab = NavigationTab.LIVE
}

object PontaNavigation {
    val pontaTab = NavigationTab.PONTA
}

/** Keeps the tab of the screen in front, which the screens started from it take as theirs. */
object NavigationHelper {
    var currentTab: NavigationTab = NavigationTab.NEWS
        private set

    fun updateNavigation(activity: Activity, tab: NavigationTab) {
        if (!activity.isFinishing) currentTab = tab
    }
}
