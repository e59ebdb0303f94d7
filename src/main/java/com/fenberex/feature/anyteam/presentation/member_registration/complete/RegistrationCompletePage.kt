/*
 * Shows the screen that confirms a finished registration, with a centered title, an illustration,
 * a note about posted comments and a close button. RegistrationCompletePage gets a Hilt-provided
 * view model and hands its onShowPage to TrackPageView as the page-shown callback, then draws the
 * layout through RegistrationCompletePageContent. The content composable takes no view model, so
 * it can be rendered on its own with just a close callback.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.complete

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenberex.R
import com.fenberex.feature.anyteam.presentation.common.AnyteamButton
import com.fenberex.feature.anyteam.presentation.common.AppColors
import com.fenberex.feature.anyteam.presentation.common.textSize
import jp.co.garriren.fenberex.core.ui.TrackPageView

@Composable
fun RegistrationCompletePage(onClose: () -> Unit) {
    // The view model is used only to report the page view, and the content below never reads it.
    val viewModel: AccountSettingViewModel = hiltViewModel()
    TrackPageView(
        onShow = viewModel::onShowPage
    )

    RegistrationCompletePageContent(onClose)

}

@Composable
fun RegistrationCompletePageContent(onClose: () -> Unit) {
    // Children start left-aligned, so each one that should be centered sets its own align
    // modifier.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = "登録が完了しました",
            color = AppColors.Text,
            fontSize = textSize(18),
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The width fills the column and the height follows from the fixed ratio. For example, a
        // 268 dp wide image is drawn 220 dp tall.
        Image(
            painter = painterResource(id = R.drawable.anyteam_img_registration_complete),
            contentDescription = "登録完了",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.2181818f)
        )

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = "投稿されたコメントをいくつかピックアップして、\n後日動画でANYTEAMコミュニティ内で投稿されます。\nたくさんのコメント投稿をお待ちしています！",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = AppColors.Text,
            fontSize = textSize(12),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = textSize(18)
        )

        Spacer(modifier = Modifier.height(32.dp))

        // The button is always enabled, so a tap runs onClose directly.
        AnyteamButton(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = "閉じる",
            onClick = onClose,
            enabled = true
        )
    }
}
