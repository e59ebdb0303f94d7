/*
 * Shows a privacy policy in a full-screen dialog driven by a Hilt-provided view model. The public
 * composable collects the view model's state and its one-shot navigation effects, and sends a
 * Shown event whenever the dialog becomes visible. The private overloads go from the dialog frame,
 * to a switch between retry, page and loading, to the page layout. That layout is a LazyColumn of
 * header, chapter titles, body texts and links, with a close button laid over it. User actions
 * return to the view model as Event values through onEvent.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.privacy_policy

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenberex.feature.anyteam.presentation.common.AnyteamButton
import com.fenberex.feature.anyteam.presentation.common.AnyteamFloatingButton
import com.fenberex.feature.anyteam.presentation.common.AnyteamLoadingIndicator
import com.fenberex.feature.anyteam.presentation.common.AnyteamTypography
import com.fenberex.feature.anyteam.presentation.common.AppColors
import com.fenberex.feature.anyteam.presentation.common.AnyteamTextButton
import com.fenberex.feature.anyteam.presentation.navigation.LocalAnyteamNavigator
import com.fenberex.feature.anyteam.presentation.member_registration.privacy_policy.item.PolicyHeaderItem

@Composable
internal fun AnyteamPrivacyPolicyDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
) {
    // The view model and both effects sit outside the visible check, so they stay active while the
    // dialog is hidden. State collection is tied to the lifecycle and pauses when the owner drops
    // below STARTED.
    val viewModel: AnyteamPrivacyPolicyViewModel = hiltViewModel()
    val state = viewModel.state.collectAsStateWithLifecycle()
    val navigator = LocalAnyteamNavigator.current
    // Keyed on the events flow, so collection starts once and restarts only if a different flow
    // instance is returned. Each Navigate effect hands its url to the navigator.
    LaunchedEffect(viewModel.events) {
        viewModel.events.collect { event ->
            when (event) {
                is AnyteamPrivacyPolicyViewModel.Effect.Navigate -> navigator.navigate(event.url)
            }
        }
    }
    // Restarts whenever visible changes. Shown is sent on first composition if already visible and
    // on each change to true, never on hide.
    LaunchedEffect(visible) {
        if (visible) viewModel.event(AnyteamPrivacyPolicyViewModel.Event.Shown)
    }
    // When visible is false no Dialog is composed, so the window disappears.
    if (visible) {
        AnyteamPrivacyPolicyDialog(
            onDismiss = onDismiss,
            state = state.value,
            onEvent = viewModel::event,
        )
    }
}

@Composable
private fun AnyteamPrivacyPolicyDialog(
    onDismiss: () -> Unit,
    state: AnyteamPrivacyPolicyViewModel.State,
    onEvent: (AnyteamPrivacyPolicyViewModel.Event) -> Unit,
) {
    // Turning off the platform default width lets the content span the window. The Box padding
    // then forms the margin, and because padding comes before background, that margin is left
    // unpainted.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        Box(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxSize()
                .background((AppColors.background))
        ) {
            AnyteamPrivacyPolicyPage(
                onDismiss = onDismiss,
                state = state,
                onEvent = onEvent,
            )
        }
    }
}

@Composable
private fun AnyteamPrivacyPolicyPage(
    onDismiss: () -> Unit,
    state: AnyteamPrivacyPolicyViewModel.State,
    onEvent: (AnyteamPrivacyPolicyViewModel.Event) -> Unit,
) {
    // showRetry takes precedence, so a non-null page is hidden while retry is shown, and a null
    // page shows nothing. The loading indicator is emitted afterwards, so it stacks over whichever
    // branch is drawn.
    if (state.showRetry) {
        AnyteamFloatingButton(
            onClick = { onEvent(AnyteamPrivacyPolicyViewModel.Event.Dismissed) },
        )
    } else {
        state.page?.let { page ->
            AnyteamPrivacyPolicyPage(
                onDismiss = onDismiss,
                page = page,
                onEvent = onEvent,
            )
        }
    }
    if (state.isLoading) {
        AnyteamLoadingIndicator()
    }
}

@Composable
private fun AnyteamPrivacyPolicyPage(
    onDismiss: () -> Unit,
    page: AnyteamPrivacyPolicyViewModel.Page,
    onEvent: (AnyteamPrivacyPolicyViewModel.Event) -> Unit,
) {
    // Holds the close button's measured pixel size. It starts at Zero, so the first frame has no
    // bottom padding until the position callback writes a size and triggers recomposition. For
    // example, 144px at density 3.0 becomes 48.dp of padding.
    val bottomBarHeight = remember { mutableStateOf(IntSize.Zero) }
    val localDensity = LocalDensity.current
    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // Leave room at the bottom of the list for the close button
        val bottomPadding = with(localDensity) { bottomBarHeight.value.height.toDp() }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = bottomPadding,
            )
        ) {
            // Header and spacer share one item, so they scroll as a unit.
            item {
                PrivacyPolicyHeader(item = page.header)
                Spacer(modifier = Modifier.height(16.dp))
            }
            // Chapters and text items are separate blocks, so every chapter title appears before
            // every body text rather than interleaved.
            items(page.chapters.size) { chapterIndex ->
                val chapter = page.chapters[chapterIndex]
                SectionTitle(
                    modifier = mediumPadding,
                    text = chapter.title,
                )
                Spacer(modifier = Modifier.height(12.dp))
            }
            items(page.textItems.size) { index ->
                val text = page.textItems[index]
                SectionBody(
                    modifier = mediumPaddingSecond,
                    text = text,
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            // Each link click is wrapped into a Clicked event carrying that link.
            sectionBodyLinkList(
                links = page.linkItems,
                fontSize = 14.0,
                modifier = largePadding,
                onClick = { onEvent(AnyteamPrivacyPolicyViewModel.Event.Clicked(it)) },
            )
        }
        // Composed after the list in the same Box, so the button overlays the list's bottom edge.
        // The callback sits after the padding, so the reported size is the button alone without
        // its 16dp gap.
        AnyteamButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(
                    bottom = 16.dp,
                )
                .onGloballyPositioned {
                    bottomBarHeight.value = it.size
                },
            text = "閉じる",
            onClick = onDismiss,
        )
    }
}

@Composable
private fun PrivacyPolicyHeader(item: PolicyHeaderItem) {
    // Title, body and note are stacked at sizes 20, 16 and 14, with 8dp between them.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier,
            text = item.title,
            color = AppColors.text,

            fontWeight = FontWeight.Bold,
            fontSize = AnyteamTypography.textSize(fontSize = 20),
        )
        Spacer(modifier = Modifier.height(6.dp + 2.dp))

        Text(
            modifier = Modifier,
            text = item.body,
            color = AppColors.text,
            fontWeight = FontWeight.Normal,
            fontSize = AnyteamTypography.textSize(fontSize = 16),
        )
        Spacer(modifier = Modifier.height(6.dp + 2.dp))

        // The Column fills the width, so End alignment pushes the note to the right edge.
        Text(
            modifier = Modifier.align(Alignment.End),
            text = item.note,

            color = AppColors.text,
            fontWeight = FontWeight.Normal,
            fontSize = AnyteamTypography.textSize(fontSize = 14),
        )
    }
}

/**
 * Bold text in the shared text color, defaulting to size 18, for chapter headings.
 */
@Composable
private fun SectionTitle(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = AnyteamTypography.textSize(fontSize = 18),
) {
    Text(
        modifier = modifier,
        text = text,
        color = AppColors.text,
        fontWeight = FontWeight.Bold,
        fontSize = fontSize,
    )
}

/**
 * Regular-weight text defaulting to size 16; the caller must supply the modifier.
 */
@Composable
private fun SectionBody(
    modifier: Modifier,
    text: String,
    fontSize: TextUnit = AnyteamTypography.textSize(fontSize = 16),
) {
    Text(
        modifier = modifier,
        text = text,
        color = AppColors.text,
        fontWeight = FontWeight.Normal,
        fontSize = fontSize,
    )
}

/**
 * Adds one lazy item per string, each a Text with the shared modifier and a size converted from
 * the Double through textSizeOf.
 */
private fun LazyListScope.sectionBodyItemList(
    texts: List<String>,
    fontSize: Double,
    modifier: Modifier,
) {
    items(texts) { text ->
        Text(
            modifier = modifier,
            text = text,
            color = (AppColors.text),
            fontWeight = FontWeight.Normal,
            fontSize = AnyteamTypography.textSizeOf(fontSize),
        )
    }
}

/**
 * Adds one lazy item per link: its title above a text button showing its label, both with the same
 * modifier and size. A click passes the whole link object to onClick.
 */
private fun LazyListScope.sectionBodyLinkList(
    links: ArrayList<PolicyHeaderItem.Link>,
    fontSize: Double,
    modifier: Modifier,
    onClick: (PolicyHeaderItem.Link) -> Unit,
) {
    items(links) { link ->
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = modifier,
                text = link.title,
                color = (AppColors.text),
                fontWeight = FontWeight.Normal,
                fontSize = AnyteamTypography.textSizeOf(fontSize),
            )
            AnyteamTextButton(
                onClick = { onClick(link) },
                modifier = modifier,
                text = link.label,
                fontSize = AnyteamTypography.textSizeOf(fontSize),
            )
        }
    }
}

// スモールパディング
private val smallPadding = Modifier.padding(start = 8.dp)

// ミディアムパディング
private val mediumPadding = Modifier.padding(start = 12.dp)
/**
 * These aliases hold the same Modifier value as mediumPadding, so both give a 12dp start padding.
 */
private val mediumPaddingSecond = mediumPadding
private val mediumPaddingThird = mediumPadding

// ラージパディング
private val largePadding = Modifier.padding(start = 16.dp)
/**
 * Aliases of largePadding and smallPadding, giving 16dp and 8dp start padding respectively.
 */
private val largePaddingSecond = largePadding
private val smallPaddingSecond = smallPadding
