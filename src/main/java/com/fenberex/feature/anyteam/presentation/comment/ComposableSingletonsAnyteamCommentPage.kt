/*
 * Holds two composable lambdas. The first builds a DisplayCommentItemList of 100 generated
 * comments and renders AnyteamCommentPage with it, a CommentSwitchItems with two entries and an
 * empty CommentInputItem, plus an empty lambda and two empty strings. The second shows a string
 * resource as padded, colored text inside a row.
 */
package com.fenberex.feature.anyteam.presentation.comment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fenberex.feature.anyteam.presentation.R
import com.fenberex.feature.anyteam.presentation.common.anyteamBackgroundColor
import com.fenberex.feature.anyteam.presentation.comment.item.CommentInputItem
import com.fenberex.feature.anyteam.presentation.comment.item.CommentItem
import com.fenberex.feature.anyteam.presentation.comment.item.CommentSwitchItem
import com.fenberex.feature.anyteam.presentation.comment.item.CommentSwitchItems
import com.fenberex.feature.anyteam.presentation.comment.item.DisplayCommentItemList

/**
 * Both lambdas are object properties, so each is built once on first access and then shared.
 */
object `ComposableSingletons$AnyteamCommentPageKt` {
    // Preview content: the comment page filled with 100 sample comments
    internal val `lambda$_994659238`: @Composable () -> Unit =
        {
            val commentItems =
                DisplayCommentItemList(
                    ArrayList<CommentItem>(100).apply {
                        // 0..<100 is half-open, so i runs from 0 to 99, which is exactly the
                        // capacity of 100 given to the ArrayList, and the list never has to grow.
                        for (i in 0..<100) {
                            // Each comment's fields come from i: the first value is i, the second
                            // is "user" followed by i, and the last is i * 50, so for i = 99 the
                            // last value is 4950.
                            add(
                                CommentItem.Comment(
                                    i,
                                    "user$i",
                                    "ああああ $i",
                                    null,
                                    "00:00",
                                    "あ12い34".repeat(20),
                                    i * 50,
                                )
                            )
                        }
                    },
                )
            AnyteamCommentPage(
                AnyteamComment.Data(
                    commentItems = commentItems,
                    switchItems =
                        CommentSwitchItems(
                            "123",
                            CommentSwitchItem(
                                "123",
                                "スポブル高".repeat(1),
                            ),
                            CommentSwitchItem("456", "ブル商業"),
                        ),
                    inputItem = CommentInputItem(""),
                ),
                {},
                "",
                "",
            )
        }

    /**
     * The RowScope receiver means this lambda can only be used as content of a Row-style slot. It
     * shows R.string.anyteam_login_spbl with 4 dp padding on all sides, in anyteamBackgroundColor.
     */
    internal val `lambda$1053300333`: @Composable RowScope.() -> Unit =
        { Text(
            text = stringResource(id = R.string.anyteam_login_spbl),
            modifier =
                Modifier
                    .padding(all = 4.dp),
            color = anyteamBackgroundColor,
        ) }
}
