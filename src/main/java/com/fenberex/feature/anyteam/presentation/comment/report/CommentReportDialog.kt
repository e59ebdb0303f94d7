/*
 * Shows a three-step dialog for reporting a comment as inappropriate: a confirmation screen, a
 * reason picker, then a completion notice. CommentReportDialog composes the dialog only while the
 * caller passes a non-null item. CommentReportLayout keeps the current step in local remembered
 * state and moves forward only through its buttons. onReportComment fires once, on the step from
 * REASON to COMPLETED. Every cancel or close button calls onDismiss, so the caller decides when
 * the dialog goes away, usually by passing null afterwards.
 */
package com.fenberex.feature.anyteam.presentation.comment.report

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.fenberex.feature.anyteam.presentation.R
import com.fenberex.feature.anyteam.presentation.comment.item.CommentItem
import com.fenberex.feature.anyteam.presentation.common.AnyteamTextButton
import com.fenberex.feature.anyteam.presentation.common.AnyteamTheme
import com.fenberex.feature.anyteam.presentation.common.atSp

@Composable
fun CommentReportDialog(
  item: CommentItem?,
  onReportComment: (CommentItem) -> Unit,
  onDismiss: () -> Unit,
) {
  // A null item composes nothing, so the dialog stays visible exactly as long as the caller keeps
  // a non-null item in place.
  if (item != null) {
    Dialog(
      onDismissRequest = onDismiss,
    ) {
      // The Surface shape gives the dialog content its 4.dp rounded outline.
      Surface(shape = RoundedCornerShape(4.dp)) {
        CommentReportLayout(
          item = item,
          onReportComment = onReportComment,
          onDismiss = onDismiss,
        )
      }
    }
  }
}

/**
 * The state parameter only seeds the first step, which lets the previews open directly on REASON
 * or COMPLETED. Normal callers leave it at CONFIRM.
 */
@Composable
internal fun CommentReportLayout(
  item: CommentItem,
  onReportComment: (CommentItem) -> Unit,
  onDismiss: () -> Unit,
  state: DialogState = DialogState.CONFIRM,
) {
  // This shadows the parameter with remembered state. remember has no key, so a later change to
  // the state argument does not reset the current step while this layout stays composed.
  val state = remember { mutableStateOf(state) }
  Column(
    modifier = Modifier
      .background(colorResource(R.color.vk_white_1))
      .padding(horizontal = 24.dp, vertical = 32.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // Each branch replaces the whole column content, so moving to another step discards the
    // previous step's UI.
    when (state.value) {
      DialogState.CONFIRM -> {
        Text(
          text = "不適切なコメントとして報告しますか？",
          color = colorResource(R.color.vk_dark_blue),
          fontSize = 14.atSp,
          fontWeight = FontWeight.Bold,
          lineHeight = 17.5.atSp,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
          text = (item as CommentItem.Comment).content,
          modifier = Modifier.fillMaxWidth(),
          color = colorResource(R.color.vk_dark_blue),
          fontSize = 12.atSp,
          fontWeight = FontWeight.Bold,
          textAlign = TextAlign.Start,
          lineHeight = 15.0.atSp,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // On CONFIRM, this button only advances to REASON. Nothing is reported yet.
        Button(
          onClick = { state.value = DialogState.REASON },
          text = "報告する",
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Cancel calls onDismiss directly, and any step can be abandoned this way without
        // reporting.
        AnyteamTextButton(
          onClick = onDismiss,
          text = "キャンセル",
          fontSize = 10.atSp,
        )
      }

      DialogState.REASON -> {
        // This is remembered inside the REASON branch, so it starts at null each time that branch
        // is entered. The submit button therefore starts disabled.
        val selectedReason = remember { mutableStateOf<String?>(null) }
        val reasons = listOf(
          "嫌がらせやネットいじめ",
          "プライバシーを侵害する内容",
          "なりすまし",
          "脅迫、暴力的な内容",
          "スパムや詐欺に関わる内容",
          "上記以外の問題",
        )
        Text(
          text = "報告理由を選択してください",
          color = colorResource(R.color.vk_dark_blue),
          fontSize = 14.atSp,
          fontWeight = FontWeight.Bold,
          lineHeight = 17.5.atSp,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Column(
          modifier = Modifier.padding(horizontal = 32.dp),
          horizontalAlignment = Alignment.Start,
        ) {
          // Both the whole row and its radio button set the same value. Tapping either the label
          // or the circle selects that reason, and only one reason is selected at a time.
          reasons.forEach { reason ->
            Row(
              modifier = Modifier
                .fillMaxWidth()
                .clickable { selectedReason.value = reason },
              verticalAlignment = Alignment.CenterVertically,
            ) {
              RadioButton(
                selected = selectedReason.value == reason,
                onClick = { selectedReason.value = reason },
                modifier = Modifier.size(28.dp),
                colors = RadioButtonDefaults.colors(
                  selectedColor = colorResource(R.color.vk_blue),
                  unselectedColor = colorResource(R.color.vk_gray_5),
                )
              )
              Text(
                text = reason,
                modifier = Modifier.padding(start = 4.dp),
                color = colorResource(R.color.vk_dark_blue),
                fontSize = 12.atSp,
                fontWeight = FontWeight.Bold,
                lineHeight = 15.0.atSp,
              )
            }
          }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // onReportComment runs before the step changes to COMPLETED. The callback receives only
        // the item, not the selected reason.
        Button(
          onClick = {
            onReportComment(item)
            state.value = DialogState.COMPLETED
          },
          text = "報告する",
          enabled = selectedReason.value.isNullOrEmpty().not(),
        )
        Spacer(modifier = Modifier.height(16.dp))
        AnyteamTextButton(
          onClick = onDismiss,
          text = "キャンセル",
          fontSize = 10.atSp,
        )
      }

      // The completion screen has no automatic timeout. It stays until onDismiss leads the caller
      // to remove the item.
      DialogState.COMPLETED -> {
        Text(
          text = "報告が完了しました",
          modifier = Modifier.widthIn(min = 300.dp),
          color = colorResource(R.color.vk_dark_blue),
          fontSize = 14.atSp,
          fontWeight = FontWeight.Bold,
          textAlign = TextAlign.Center,
          lineHeight = 17.5.atSp,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Closing from COMPLETED goes through the same onDismiss path as cancelling.
        Button(
          onClick = onDismiss,
          text = "閉じる",
        )
      }
    }
  }
}

/**
 * This private overload, taking text and enabled, is the one the layout's Button(text = ...) calls
 * resolve to.
 */
@Composable
private fun Button(
  onClick: () -> Unit,
  text: String,
  enabled: Boolean = true,
) {
  // This call passes modifier, contentPadding and a content lambda, which match only the material3
  // Button, so it does not recurse into the private overload.
  Button(
    onClick = onClick,
    modifier = Modifier
      .fillMaxWidth(0.8f)
      .height(48.dp),
    enabled = enabled,
    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
  ) {
    // Zero content padding lets this Box fill the entire button. Its background colour then
    // switches between the two colour resources as enabled changes.
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(colorResource(if (enabled) R.color.vk_blue else R.color.vk_gray_6)),
      contentAlignment = Alignment.Center,
    ) {
      Text(
        text = text,
        color = colorResource(R.color.vk_white_1),
        fontSize = 14.atSp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
      )
    }
  }
}

/**
 * The preview starts at the default CONFIRM step.
 */
@Preview
@Composable
fun PreviewCommentReportLayoutConfirm() {
  AnyteamTheme {
    CommentReportLayout(
      item = ITEMS[0],
      onReportComment = { },
      onDismiss = {},
    )
  }
}

/**
 * The preview starts at REASON with no reason selected, so the submit button appears disabled.
 */
@Preview
@Composable
fun PreviewCommentReportLayoutReason() {
  AnyteamTheme {
    CommentReportLayout(
      item = ITEMS[0],
      onReportComment = { },
      onDismiss = {},
      state = DialogState.REASON,
    )
  }
}

/**
 * The preview opens straight on the completion message.
 */
@Preview
@Composable
fun PreviewCommentReportLayoutCompleted() {
  AnyteamTheme {
    CommentReportLayout(
      item = ITEMS[0],
      onReportComment = { },
      onDismiss = {},
      state = DialogState.COMPLETED,
    )
  }
}

/**
 * The sample comment that the previews report.
 */
private val ITEMS = listOf(
  CommentItem.Comment(1, "1", "aaaa", null, "12:34", "通報されたコメント", 0),
)
