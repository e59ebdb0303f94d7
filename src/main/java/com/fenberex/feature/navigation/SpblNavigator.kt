/*
 * Declares navigation to a page or an in-app web view by URL.
 */
package com.fenberex.feature.navigation

interface SpblNavigator {
    fun showPage(url: String)

    fun showVkWebView(url: String)
}
