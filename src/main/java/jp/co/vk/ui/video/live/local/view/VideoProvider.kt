/*
 * Shows the credit lines for a live video item: a main provider line and, optionally, a
 * sub-provider line. Each line is an underlined, tappable link when it has a URL, and plain 8 vkSp
 * text otherwise. The item overload reads the item's four fields and passes them to the string
 * overload. Taps open the URL through the composition's LocalUriHandler.
 */
package jp.co.vk.ui.video.live.local.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun VideoProvider(modifier: Modifier = Modifier, item: LocalLiveItem) {
	VideoProvider(modifier, item.provider, item.providerUrl, item.subProvider, item.subProviderUrl)
}

@Composable
fun VideoProvider(
	modifier: Modifier = Modifier, provider: String = "", providerUrl: String = "",
	subProvider: String = "", subProviderUrl: String = ""
) {
	Column(modifier = modifier) {
		// The provider line is always drawn, even when empty. For example, provider "A" with an
		// empty URL gives plain text.
		if (providerUrl.isNotEmpty()) LinkText(provider, providerUrl)
		else Text(text = provider, fontSize = 8.vkSp)
		// The sub-provider line and its 2dp gap appear only when the sub-provider text is
		// non-empty, so a sub-provider URL on its own shows nothing.
		if(subProvider.isNotEmpty()) {
			Spacer(modifier = Modifier.height(2.dp))
			if (subProviderUrl.isNotEmpty()) LinkText(subProvider, subProviderUrl)
			else Text(text = subProvider, fontSize = 8.vkSp)
		}
	}
}

@Composable
private fun LinkText(text: String, url: String) {
	val uriHandler = LocalUriHandler.current
	val linkTextColor = VkColor.active
	val annotatedText = buildAnnotatedString {
		val styles = TextLinkStyles(SpanStyle(color = linkTextColor, textDecoration = TextDecoration.Underline))
		// The listener is kept across recompositions and rebuilt only when the handler or the URL
		// changes.
		val linkInteractionListener = remember(uriHandler, url) {
			LinkInteractionListener { uriHandler.openUri(url) }
		}

		withLink(LinkAnnotation.Url(
			url = url, styles = styles, linkInteractionListener = linkInteractionListener,
		)) {
			append(text)
		}
	}

	// The font size is set here because the annotation carries only the colour and underline.
	Text(annotatedText, style = TextStyle(fontSize = 8.vkSp))
}

@Preview
@Composable
fun PreviewVideoProvider() {
	VkTheme {
		// With all defaults this shows one empty provider line and no sub-provider line.
		VideoProvider()
	}
}
