/*
 * Builds a two-tab registration screen in which a tab row and a horizontal pager stay in step.
 * Tapping a tab scrolls the pager, and the pager's current page sets both the highlighted tab and
 * a ShowPage event sent to the view model. The page index is mapped to a Tab value, and each
 * change of that value sends the event once. RegistrationPage picks the content by index and
 * passes the shared state and a per-page event callback to the phone or mail page. tabTitles sets
 * the page count, so its order must match the index mapping in both when blocks.
 */
package com.fenberex.feature.anyteam.presentation.member_registration

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fenberex.R
import com.fenberex.feature.anyteam.presentation.common.AnyteamTypography
import com.fenberex.feature.anyteam.presentation.common.AppColors
import com.fenberex.feature.anyteam.presentation.member_registration.mail_address.MailAddressEvent
import com.fenberex.feature.anyteam.presentation.member_registration.mail_address.MailAddressRegistrationPage
import com.fenberex.feature.anyteam.presentation.member_registration.phone_number.AuthCodeEvent
import com.fenberex.feature.anyteam.presentation.member_registration.phone_number.PhoneNumberRegistrationPage
import jp.co.garriren.fenberex.core.ui.TopBar
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun AnyteamMemberRegistrationPage(modifier: Modifier = Modifier, state: AnyteamMemberRegistrationViewModel.State2,
                                  event: (AnyteamMemberRegistrationViewModel.Event) -> Unit,
                                  onPhoneNumberRegistrationEvent: (AuthCodeEvent) -> Unit,
                                  onMailAddressRegistrationEvent: (MailAddressEvent) -> Unit,) {

    val coroutineScope = rememberCoroutineScope()
    // The page count comes from tabTitles, so adding a title adds a page, but RegistrationPage
    // draws nothing for an index it does not map.
    val pagerState = rememberPagerState { tabTitles.size }
    val currentPage = pagerState.currentPage

    // Tab matching the page currently shown by the pager
    val tab = remember(currentPage) {
        // Page 0 maps to PhoneNumber and page 1 to MailAddress. Any other index gives null, which
        // suppresses the event below.
        when (pagerState.currentPage) {
            0 -> AnyteamMemberRegistrationViewModel.Tab.PhoneNumber
            1 -> AnyteamMemberRegistrationViewModel.Tab.MailAddress
            else -> null
        }
    }

    // The effect is keyed on tab, so the event is sent once on first composition (page 0 gives
    // PhoneNumber) and again only when the page changes, not on every recomposition.
    LaunchedEffect(tab) {
        if (tab != null) {
            event(AnyteamMemberRegistrationViewModel.Event.ShowPage(tab))
        }
    }

    // Back and Close only forward events, so whatever handles those events decides the actual
    // navigation.
    TopBar(
        onIconClick = { event(AnyteamMemberRegistrationViewModel.Event.Back) },
        onClick = { event(AnyteamMemberRegistrationViewModel.Event.Close) },
    )

    Column(
        modifier = modifier
            .background(AppColors.background)
            .padding(top = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = stringResource(R.string.anyteam_member_registration_title),
            modifier = Modifier.fillMaxWidth(),
            fontSize = AnyteamTypography.textSize(20),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )


        Spacer(modifier = Modifier.height(8.dp))


        // Both the selected index and the indicator use currentPage. tabPositions[currentPage]
        // stays in range because the pager count equals tabTitles.size.
        TabRow(
            selectedTabIndex = currentPage,
            containerColor = Color.Transparent,
            indicator = { tabPositions ->
                with(TabRowDefaults) {
                    SecondaryIndicator(
                        Modifier.tabIndicatorOffset(tabPositions[currentPage]),
                        height = 2.dp,
                        color = Color.Black,
                    )
                }
            },
            divider = {},
        ) {
            // Each tab's click launches scrollToPage in the remembered scope because scrolling
            // suspends. The resulting page change then updates tab and sends ShowPage through the
            // effect above.
            tabTitles.forEachIndexed { index, title ->
                TabItem(
                    text = title,
                    selected = currentPage == index,
                    onClick = {
                        coroutineScope.launch { pagerState.scrollToPage(index) }
                    }
                )
            }
        }
        HorizontalPager(
            state = pagerState,
        ) { page ->
            RegistrationPage(page, state, onPhoneNumberRegistrationEvent,onMailAddressRegistrationEvent)
        }
    }


}

@Composable
fun RegistrationPage(
    page: Int,
    state: AnyteamMemberRegistrationViewModel.State2,
    onPhoneNumberRegistrationEvent: (AuthCodeEvent) -> Unit,
    onMailAddressRegistrationEvent: (MailAddressEvent) -> Unit,
) {
    // The indices follow tabTitles order, and any other index renders nothing.
    when (page) {
        0 -> {
            PhoneNumberRegistrationPage(state, onPhoneNumberRegistrationEvent)
        }

        1 -> {
            MailAddressRegistrationPage(state, onMailAddressRegistrationEvent)
        }
    }
}



/**
 * The list order fixes the page indices: the first entry is page 0 (phone) and the second is page
 * 1 (mail).
 */
val tabTitles = listOf(
    "電話番号",
    "メール"
)

@Composable
fun TabItem(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The box has a fixed height of 48 dp and the whole box is clickable. Selection only changes
    // the text color, black when selected and gray otherwise, while the TabRow draws the
    // indicator.
    Box(
        modifier = Modifier
            .height(48.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (selected) Color.Black else Color.Gray,
            fontSize = AnyteamTypography.textSize(16),
            fontWeight = FontWeight.Bold,
        )
    }
}
