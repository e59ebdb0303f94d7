/*
 * Renders a comment notice and disclaimer page, either on its own or inside a full-width dialog.
 * AnyteamNoticeDialog wraps AnyteamNoticePage in a Dialog only while isDisplayNotice is true. The
 * page lists the entries of violationList and ends with an agree button and a close text button.
 * The caller owns the visibility flag, and nothing here changes it, so the dialog hides only when
 * a callback leads the caller to set isDisplayNotice to false.
 */
package com.fenberex.feature.anyteam.presentation.comment.notice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.fenberex.feature.anyteam.presentation.common.AnyteamButton
import com.fenberex.feature.anyteam.presentation.common.anyteamDialogBackgroundColor
import com.fenberex.feature.anyteam.presentation.common.AnyteamTextButton
import com.fenberex.feature.anyteam.presentation.common.anyteamTextColor
import com.fenberex.feature.anyteam.presentation.common.AnyteamTheme
import com.fenberex.feature.anyteam.presentation.common.atSp

/**
 * Each entry becomes its own Text row, in list order and already prefixed with a bullet. An empty
 * list leaves only the spacers around it.
 */
private val violationList = listOf(
    "・法令違反",
    "・誹謗中傷、差別的・暴力的な内容",
    "・わいせつな内容",
    "・個人情報が含まれた内容",
    "・商用・宣伝目的",
    "・その他運営が不適切とみなした内容",
)

@Composable
fun AnyteamNoticeDialog(
    isDisplayNotice: Boolean,
    onAgreeWithNotice: () -> Unit,
    onDismiss: () -> Unit,
) {
    // When the flag is false, nothing is composed at all, so no dialog state survives between
    // showings.
    if (isDisplayNotice) {
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            ),
        ) {
            AnyteamNoticePage(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .background(color = anyteamDialogBackgroundColor),
                onAgreeWithNotice = onAgreeWithNotice,
                onClose = onDismiss,
            )
        }
    }
}

@Composable
fun AnyteamNoticePage(
    modifier: Modifier = Modifier,
    onAgreeWithNotice: () -> Unit,
    onClose: () -> Unit,
) {
    // The caller's modifier comes first, so in the dialog this 16dp/40dp padding lies inside the
    // coloured background and insets the text from its edge.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 40.dp),
    ) {
        Text(
            text = "注意事項",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = anyteamTextColor,
            fontSize = 18.atSp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(20.dp))
        Text(
            text = "コメントには" +
                "スポーツブルのアカウント名が表示されます。アカウント名は「基本情報設定」から変更できます。",
            color = anyteamTextColor,
            fontSize = 12.atSp,
            fontWeight = FontWeight.Bold,
            lineHeight = 18.atSp,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "下記に該当する不適切な投稿や行為があった場合、" +
                "投稿の削除やコメントの利用停止などの措置を運営により行います。",
            color = anyteamTextColor,
            fontSize = 12.atSp,
            fontWeight = FontWeight.Bold,
            lineHeight = 18.atSp,
        )
        Spacer(Modifier.height(12.dp))
        // These rows set no lineHeight, unlike the paragraphs, so they use the default line
        // spacing.
        violationList.forEach { item ->
            Text(
                text = item,
                color = anyteamTextColor,
                fontSize = 12.atSp,
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = "免責事項",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = anyteamTextColor,
            fontSize = 18.atSp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "投稿されたコメントの内容について、" +
                "運営は一切の責任を負いません。" +
                "コメント投稿によって権利侵害や紛争が生じた場合、" +
                "投稿者ご自身にて解決していただく必要があります。" +
                "コメント機能の利用は、すべて自己責任において行ってください。",
            color = anyteamTextColor,
            fontSize = 12.atSp,
            fontWeight = FontWeight.Bold,
            lineHeight = 18.atSp,
        )
        Spacer(Modifier.height(24.dp))
        // Agreeing only invokes the callback; any record of consent is left to the caller.
        AnyteamButton(
            onClick = onAgreeWithNotice,
            text = "同意する",
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        Spacer(Modifier.height(16.dp))
        AnyteamTextButton(
            onClick = onClose,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = "閉じる",
            color = anyteamTextColor,
        )
    }
}

/**
 * Previews the bare page with no-op callbacks and no Dialog or background modifier, so only the
 * layout is shown.
 */
@Preview
@Composable
fun PreviewAnyteamNoticePage() {
    AnyteamTheme {
        AnyteamNoticePage(
            onAgreeWithNotice = {},
            onClose = {},
        )
    }
}
