/*
 * Builds a full-screen preview in which a centered button and FollowPrefectureAndSchoolScreen
 * share one saved boolean flag. The flag lives in rememberSaveable, so its value survives
 * recreation. The button sets the flag to true from a coroutine, and the callback passed to the
 * screen sets it back to false, so opening and closing both go through this single state.
 */
package jp.co.vk.ui.filter_chooser.follow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

internal object ComposableSingletonsFollowPrefectureAndSchoolScreenKt3 {
@JvmField
internal val previewContent: @Composable () -> Unit = {
              // The centered button opens the bottom sheet; dismissing the sheet closes it again.
              var openBottomSheet by rememberSaveable { mutableStateOf(false) }
              val scope = rememberCoroutineScope()
              Surface(modifier = Modifier.fillMaxSize(), content = {
                    Box(modifier = Modifier.fillMaxSize()) {
                      // The click changes nothing but the shared flag; what appears on screen
                      // depends on how FollowPrefectureAndSchoolScreen reacts to the flag it is
                      // given.
                      Button(modifier = Modifier.align(Alignment.Center), onClick = {
                                scope.launch { openBottomSheet = true }
                            },
                          content = ComposableSingletonsFollowPrefectureAndSchoolScreenKt1.openButtonContent)
                    }
                    FollowPrefectureAndSchoolScreen(openBottomSheet,
                        {
                          // Only this callback returns the flag to false; without it, the screen
                          // would keep receiving true after a dismiss.
                          openBottomSheet = false
                        })
                  })
        }
}
