/*
 * Shows the survey terms of service in a WebView. The fixed page is loaded in onCreate, with no
 * other navigation or state handling.
 */
package jp.co.zenneno.videoplayerlib.player.playerextend.survey

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import jp.co.zenneno.videoplayerlib.R

class SurveyWebViewActivity : Activity() {
    companion object {
        const val STR_SURVEY_TERMS_OF_SERVICE_URL = "https://service-terms.example/app/terms.html"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bc_extend_func_survey_web_view)
        val webView = findViewById<View>(R.id.survey_web_view) as WebView
        // Ignores savedInstanceState, so the page reloads whenever the activity is recreated.
        webView.loadUrl(STR_SURVEY_TERMS_OF_SERVICE_URL)
    }
}
