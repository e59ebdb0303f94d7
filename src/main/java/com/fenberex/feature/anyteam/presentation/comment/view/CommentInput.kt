/*
 * Draws a single-line comment field with a send icon, a notice dialog that must be agreed to
 * before editing, and an overlay that catches taps whenever the input state is not Normal. The
 * caller owns the comment text, send enablement, the agreement flag and the input state. The
 * composable itself keeps only a focus requester and a local flag for showing the dialog. Focusing
 * the field either calls onTapEdit or opens the dialog and drops focus. Agreeing in the dialog
 * hides it and calls onAgree.
 */
package com.fenberex.feature.anyteam.presentation.comment.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.fenberex.feature.anyteam.presentation.R
import com.fenberex.feature.anyteam.presentation.comment.item.CommentInputState
import com.fenberex.feature.anyteam.presentation.common.AnyteamTheme
import com.fenberex.feature.anyteam.presentation.common.MaxLengthErrorTransformation
import com.fenberex.feature.anyteam.presentation.common.anyteamAccentColor
import com.fenberex.feature.anyteam.presentation.common.atSp

/**
 * The field does not hold its own text: each edit goes to onUpdateComment, and the shown text is
 * whatever comment the caller passes back. When focusManager is null, as in the preview, every
 * focus-clearing call here is skipped.
 */
@Composable
fun CommentInput(
    modifier: Modifier,
    comment: String,
    focusManager: FocusManager?,
    commentInputState: CommentInputState,
    isSendCommentEnabled: Boolean,
    onUpdateComment: (String) -> Unit,
    onClickSend: () -> Unit,
    onClickInputBlocker: (CommentInputState) -> Unit,
    onAgree: () -> Unit,
    agreeNotice: Boolean,
    onTapEdit: () -> Unit
) {
    // Remembered so the same requester stays attached to the field across recompositions.
    val focusRequester = remember { FocusRequester() }
    // Lives only while this composable stays in composition. The focus handler sets it to true,
    // and both dialog buttons set it back to false.
    var showNotice by remember { mutableStateOf(false) }
    // Shared by the field outline and the overlay clip, so the tappable overlay matches the
    // rounded outline. The radius is clamped to half the field's height, which makes both ends
    // fully round.
    val shape = RoundedCornerShape(100.dp)

    // Both conditions are needed. If agreeNotice turns true while showNotice is still true, the
    // dialog disappears on the next recomposition without either button being pressed.
    if (showNotice && !agreeNotice) {
        NoticeDialog(
            onCancel = {
                showNotice = false
           },
           onAgree = {
               showNotice = false
               onAgree()
           })
    }

    Box(modifier = modifier) {
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The blocker reference is constrained to the text field's edges rather than to the
            // parent, so it follows the field's measured size.
            val (textField, inputBlocker) = createRefs()
            // The field is single-line, and any keyboard action only clears focus. Sending happens
            // solely through the trailing icon.
            OutlinedTextField(
                value = comment,
                onValueChange = onUpdateComment,
                modifier = Modifier
                    .constrainAs(textField) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    }
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        // Until the notice is agreed to, focusing the field shows the notice instead of editing
                        if (focusState.isFocused) {
                            // With agreement given, focus stays and onTapEdit runs on each gain of
                            // focus. Without it, focus is cleared so the field is not left focused
                            // behind the dialog. If focusManager is null, the field keeps focus
                            // while the dialog shows.
                            if (agreeNotice) {
                                onTapEdit()
                            } else {
                                showNotice = true
                                focusManager?.clearFocus()
                            }
                        }
                    },
                textStyle = TextStyle.Default.copy(fontSize = 16.atSp),
                placeholder = {
                    Text(text = "コメントを入力")
                },
                trailingIcon = {
                    Row(
                        modifier = Modifier.padding(end = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // A 2 by 30 dp vertical divider between the typed text and the send icon.
                        Spacer(
                            modifier = Modifier
                                .background(colorResource(id = R.color.vk_gray_5))
                                .width(2.dp)
                                .height(30.dp)
                        )
                        // When isSendCommentEnabled is false, clickable is disabled and alpha
                        // drops to 0.25 as a visual cue. On click, focus is cleared before
                        // onClickSend runs.
                        Image(
                            painter = painterResource(id = R.drawable.anyteam_ic_send),
                            contentDescription = "Send Comment",
                            modifier = Modifier
                                .clickable(
                                    enabled = isSendCommentEnabled,
                                    onClick = {
                                        focusManager?.clearFocus()
                                        onClickSend()
                                    }
                                ),
                            alpha = if (isSendCommentEnabled) 1f else 0.25f
                        )
                    }
                },
                visualTransformation = MaxLengthErrorTransformation(maxCommentInputLength),
                keyboardActions = KeyboardActions(
                    onAny = {
                        focusManager?.clearFocus()
                    }
                ),
                singleLine = true,
                shape = shape,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = Color.LightGray,
                    unfocusedBorderColor = Color.LightGray
                )
            )

            // Declared after the field, so it draws on top of it. Filling both dimensions to the
            // constraints makes it cover exactly the field's bounds, and the clip keeps taps
            // inside the rounded shape.
            InputBlocker(
                modifier = Modifier
                    .constrainAs(inputBlocker) {
                        start.linkTo(textField.start)
                        top.linkTo(textField.top)
                        end.linkTo(textField.end)
                        bottom.linkTo(textField.bottom)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .clip(shape),
                state = commentInputState,
                onClick = onClickInputBlocker
            )

            // Keyed on the state, so it re-runs on every state change. Any change away from Normal
            // drops focus, so editing stops as soon as the overlay appears.
            LaunchedEffect(commentInputState) {
                if (commentInputState != CommentInputState.Normal) {
                    focusManager?.clearFocus()
                }
            }
        }
    }
}

// Overlays the text field and intercepts taps while input is not in the normal state
@Composable
private fun InputBlocker(
    modifier: Modifier = Modifier.Companion,
    state: CommentInputState,
    onClick: (CommentInputState) -> Unit
) {
    // For Normal, nothing is emitted and taps reach the field. For any other state, a clickable
    // box reports that same state to onClick.
    if (state == CommentInputState.Normal) {
        return
    }
    Box(
        modifier = modifier
            .clickable {
                onClick(state)
            }
    )
}

/**
 * The default no-op lambdas let the preview call it with no arguments. A dismiss request goes to
 * onCancel, so closing the dialog any other way counts as cancelling, not agreeing.
 */
@Composable
fun NoticeDialog(
    onCancel: () -> Unit = {},
    onAgree: () -> Unit = {}
) {
    Dialog(
        onDismissRequest = { onCancel() }
    ) {
        // A white rounded card that fills the dialog's width.
        Surface(
            modifier = Modifier.Companion.fillMaxWidth().padding(),
            shape = RoundedCornerShape(6.dp),
            color = Color.White
        ) {
            // Content is centred horizontally. The rule list below overrides this to start
            // alignment.
            Column(
              modifier = Modifier.Companion.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 16.dp),
              horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each heading and text block here uses the same color and bold weight: 18 sp for
                // headings and 12 sp for body text.
                Text(
                    text = "注意事項",
                    color = colorResource(id = R.color.vk_dark_blue),
                    fontSize = 18.atSp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "コメントにはスポーツブルのアカウント名が表示されます。アカウント名は「基本情報設定」から変更できます。",
                    color = colorResource(id = R.color.vk_dark_blue),
                    fontSize = 12.atSp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "下記に該当する不適切な投稿や行為があった場合、投稿の削除やコメントの利用停止などの措置を運営により行います。",
                    color = colorResource(id = R.color.vk_dark_blue),
                    fontSize = 12.atSp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(16.dp))
                Column(
                    horizontalAlignment = Alignment.Start
                ) {
                    // A fixed list shown as one bulleted text line per entry, in list order.
                    listOf(
                        "法令違反",
                        "誹謗中傷、差別的・暴力的な内容",
                        "わいせつな内容",
                        "個人情報が含まれた内容",
                        "商用・宣伝目的",
                        "その他運営が不適切とみなした内容"
                    ).forEach {
                        Text(
                            text = "・${it}",
                            color = colorResource(id = R.color.vk_dark_blue),
                            fontSize = 12.atSp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "免責事項",
                    color = colorResource(id = R.color.vk_dark_blue),
                    fontSize = 18.atSp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "投稿されたコメントの内容について、運営は一切の責任を負いません。コメント投稿によって権利侵害や紛争が生じた場合、投稿者ご自身にて解決していただく必要があります。コメント機能の利用は、すべて自己責任において行ってください。",
                    color = colorResource(id = R.color.vk_dark_blue),
                    fontSize = 12.atSp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(16.dp))
                // onAgree is passed directly. In CommentInput, that callback both hides the dialog
                // and forwards the agreement.
                Button(
                    onClick = onAgree,
                    modifier = Modifier.fillMaxWidth(0.75f),
                    colors = ButtonDefaults.buttonColors(containerColor = anyteamAccentColor)
                ) {
                    Text(text = "同意する")
                }
                // Same effect as dismissing the dialog: onCancel runs and no agreement is
                // recorded.
                TextButton(onClick = onCancel) {
                    Text(text = "キャンセル")
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewNoticeDialog() {
    // Wrapped in AnyteamTheme so the preview uses the module's theme.
    AnyteamTheme {
        NoticeDialog()
    }
}

@Preview
@Composable
fun PreviewCommentInput() {
    // With agreeNotice false, focusing this preview field would open the dialog. The null
    // focusManager skips focus clearing, and isSendCommentEnabled false shows the send icon
    // dimmed.
    AnyteamTheme {
       CommentInput(
           modifier = Modifier.Companion.padding(16.dp),
           comment = "hello5",
           focusManager = null,
           commentInputState = CommentInputState.Normal,
           isSendCommentEnabled = false,
           onUpdateComment = {},
           onClickSend = {},
           onClickInputBlocker = {},
           onAgree = {},
           agreeNotice = false,
           onTapEdit = {}
       )
    }
}

/**
 * The limit is handed to MaxLengthErrorTransformation. onUpdateComment still receives the text as
 * typed, so this file does not cut input at 120 characters.
 */
private const val maxCommentInputLength = 120
