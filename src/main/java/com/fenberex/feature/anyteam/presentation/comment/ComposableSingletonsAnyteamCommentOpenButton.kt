/*
 * Holds one composable lambda that stacks five AnyteamCommentOpenButton calls in a Column, each
 * with an empty lambda as its first argument and 8 dp padding on every side. Four of them pass a
 * CommentOpenButtonItem that differs only in its first number, and the last passes null in place
 * of an item, so all five variants can be seen side by side.
 */
package com.fenberex.feature.anyteam.presentation.comment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fenberex.feature.anyteam.presentation.comment.item.CommentOpenButtonItem

/**
 * As an object property, the lambda is built once when the object is first used, and every read
 * returns that same instance.
 */
object `ComposableSingletons$AnyteamCommentOpenButtonKt` {
    // Preview content: the open button with several comment counts and without an item
    internal val `lambda$892494330`: @Composable () -> Unit =
        { Column {
              // The first four calls share every text argument, including a 120-character string
              // of one repeated character, so only the first number changes what they show.
              AnyteamCommentOpenButton(
                  {},
                  Modifier
                      .padding(horizontal = 8.dp, vertical = 8.dp),
                  CommentOpenButtonItem(
                      0,
                      "ああああ",
                      "12:34",
                      "０".repeat(120),
                  ),
              )
              AnyteamCommentOpenButton(
                  {},
                  Modifier
                      .padding(horizontal = 8.dp, vertical = 8.dp),
                  CommentOpenButtonItem(
                      4999,
                      "ああああ",
                      "12:34",
                      "０".repeat(120),
                  ),
              )
              AnyteamCommentOpenButton(
                  {},
                  Modifier
                      .padding(horizontal = 8.dp, vertical = 8.dp),
                  CommentOpenButtonItem(
                      5000,
                      "ああああ",
                      "12:34",
                      "０".repeat(120),
                  ),
              )
              // The literal 1000000000 is still an Int, because it is below Int's maximum of
              // 2147483647.
              AnyteamCommentOpenButton(
                  {},
                  Modifier
                      .padding(horizontal = 8.dp, vertical = 8.dp),
                  CommentOpenButtonItem(
                      1000000000,
                      "ああああ",
                      "12:34",
                      "０".repeat(120),
                  ),
              )
              // Passing null covers the case with no item, so the third parameter of
              // AnyteamCommentOpenButton must accept null.
              AnyteamCommentOpenButton(
                  {},
                  Modifier
                      .padding(horizontal = 8.dp, vertical = 8.dp),
                  null,
              )
          } }
}
