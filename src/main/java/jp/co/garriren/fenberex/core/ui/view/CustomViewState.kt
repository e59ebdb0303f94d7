package jp.co.garriren.fenberex.core.ui.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout

/**
 * A web page's full-screen view (a video in full screen): shown over the activity's content until it is hidden,
 * when [customViewCallback] tells the page.
 */
class CustomViewState(private val activity: Activity) {
    var customView: View? = null
        private set
    var customViewCallback: WebChromeClient.CustomViewCallback? = null
        private set

    fun show(view: View, callback: WebChromeClient.CustomViewCallback) {
        hide()
        customView = view
        customViewCallback = callback
        (activity.window.decorView as ViewGroup).addView(
            view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    fun hide() {
        customView?.let { (activity.window.decorView as ViewGroup).removeView(it) }
        customView = null
        customViewCallback = null
    }
}
