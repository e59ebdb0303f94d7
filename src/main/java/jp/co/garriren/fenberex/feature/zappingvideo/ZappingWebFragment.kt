/*
 * Hosts a WebView that opens the page given by the "link_url" argument and mirrors the loaded URL
 * and page title into a header. Navigation is intercepted: "market" links go to an external app,
 * with an https fallback in a new ZappingWebActivity. Other links may go to OpenBrowser in-app
 * handling or the application's redirection handler. Links to one host get an "app=android" query
 * added and are reloaded. The binding is held through autoClearedValue, and the WebView callbacks
 * check isAdded before writing to it.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import af.UrlRedirectionHandlerProvider
import am.autoClearedValue
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import com.twitter.sdk.android.core.identity.b_2
import de.NoOpTouchListener
import jp.co.garriren.fenberex.legacy.data.OpenBrowser
import jp.co.garriren.fenberex.legacy.utils.UrlUtils
import ka.FragmentZappingWebBinding

class ZappingWebFragment : Fragment() {
    companion object

    /**
     * Assigned in onCreateView and read in onViewCreated, so that order must hold.
     */
    var binding by autoClearedValue<FragmentZappingWebBinding>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentZappingWebBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.zappingWebView.apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // A page can finish loading after the fragment is detached; this guard keeps
                    // the header from being written then.
                    if (isAdded) {
                        binding.header.urlText.text = url ?: ""
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    if (request == null) {
                        return super.shouldOverrideUrlLoading(view, request)
                    }

                    if (request.url.scheme == "market") {
                        try {
                            activity?.run {
                                this@ZappingWebFragment.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                                finish()
                                return true
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            activity?.run {
                                val url = request.url.toString()
                                    .replace("market://", "https://")

                                startActivity(Intent(this, ZappingWebActivity::class.java).putExtra("url", url))
                                finish()
                                return true
                            }
                        }
                    } else {
                        // Runs only while an activity is attached: OpenBrowser matches go to
                        // UrlUtils.openInApp, and otherwise the redirection handler is tried;
                        // either one consuming the URL stops the WebView load.
                        activity?.run {
                            if (OpenBrowser.matches(request.url.toString())) {
                                UrlUtils.openInApp(this, request.url.toString())
                                return true
                            }

                            // The application must implement UrlRedirectionHandlerProvider, or
                            // this cast throws.
                            val redirectionHandler: b_2? = this@ZappingWebFragment.activity?.let {
                                (it.application as UrlRedirectionHandlerProvider).provideUrlRedirectionHandler()
                            }
                            if (redirectionHandler != null && redirectionHandler.g(this, request.url.toString())) {
                                return true
                            }
                        }

                        if (request.url.host == "media-portal.example" && request.url.getQueryParameter("app") == null) {
                            val url = request.url.buildUpon()
                                .appendQueryParameter("app", "android")
                                .build()

                            view?.loadUrl(url.toString())
                            return true
                        }
                    }

                    // Everything not consumed above falls to default handling, including market
                    // links when no activity is attached.
                    return super.shouldOverrideUrlLoading(view, request)

                }
            }

            webChromeClient = object : WebChromeClient() {

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    if (isAdded) {
                        binding.header.titleText.text = title ?: ""
                    }
                }

            }

            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }

            // Falls back to the portal root when the argument is missing.
            val linkUrl =
                arguments?.getString("link_url") ?: "https://media-portal.example/"

            loadUrl(linkUrl)
        }

        binding.root.setOnTouchListener(NoOpTouchListener())

        binding.header.backButton.setOnClickListener { activity?.finish() }

        binding.header.actionButton.isGone = true
    }




}
