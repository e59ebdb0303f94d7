/*
 * Renders a horizontally swiping photo gallery as a composable. A pager shows each photo's caption
 * with a mask image and thin side strips. On top of it sit a page counter and, for two or more
 * photos, previous and next buttons. The pager gets 100 times as many pages as there are photos
 * and starts in the middle. Every page index is reduced modulo the photo count, so swiping seems
 * to wrap around. Tapping any page flips a remembered boolean that composes the full-screen
 * gallery after the pager box, and that view's dismiss callback flips the boolean back.
 */
package jp.co.garriren.fenberex.feature.article.component.photo_gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import jp.co.garriren.fenberex.core.ui.dpToSp
import jp.co.garriren.fenberex.feature.article.component.res.ArticleColors
import jp.co.garriren.fenberex.feature.article.component.res.ArticleDimens
import jp.co.garriren.fenberex.feature.article.component.res.ArticleFonts
import jp.co.garriren.fenberex.model.article.v7.ArticleDetail
import kotlinx.coroutines.launch

/**
 * 記事写真ギャラリーView
 *
 * @param photoGallery 写真ギャラリー
 */
@Composable
fun ArticlePhotoGalleryView(
    photoGallery: List<ArticleDetail.PhotoGalleryItem>
) {
    // The button handlers are plain callbacks, so this composition-bound scope is needed to launch
    // the suspending animateScrollToPage. Its coroutines are cancelled when the view leaves the
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // Kept with remember, so it survives recomposition. True means the full-screen view below is
    // composed; nothing else reads it.
    val showControls = remember { mutableStateOf(false) }

    // Example: 3 photos give 300 virtual pages and an initial page of 150. Since 150 % 3 = 0, the
    // gallery opens on the first photo with 150 pages of room each way. The start is always photo
    // 0, because the initial page is size*50, a multiple of size.
    val itemCount = photoGallery.size * 100
    val initialPageIndex = itemCount / 2
    val pageState = rememberPagerState(
        initialPage = initialPageIndex,
        pageCount = {
            itemCount
        }
    )

    // 前後ナビケーションが表示可能かどうかを表します。
    val isNavigationControlVisible = photoGallery.size >= 2

    // 写真ギャラリー表示
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = ArticleDimens.photoGallery.height)
    ) {
        // Each virtual page maps back to a real photo with page % size. For example, page 151 with
        // 3 photos shows index 1, and the counter below shows 151 % 3 + 1, which is "2/3".
        HorizontalPager(
            modifier = Modifier
                .fillMaxWidth(),
            state = pageState,
            contentPadding = PaddingValues(
                horizontal = ArticleDimens.photoGallery.contentPadding
            )
        ) { page ->
            val pageIndex = page % photoGallery.size

            // The whole page is the tap target. Each tap inverts the flag, and an open full-screen
            // view is closed through its own onDismiss, which inverts it again.
            Box(
                modifier = Modifier
                    .clickable(
                        onClick = { showControls.value = !showControls.value }
                    )
            ) {
                // キャプション設定
                ArticlePhotoGalleryCaption(
                    caption = photoGallery[pageIndex]
                        ?.caption
                )

                // マスキング画像設定
                Image(
                    painter = painterResource(id = 2131230899),
                    contentDescription = "\u30de\u30b9\u30ad\u30f3\u30b0",
                    modifier = Modifier
                        .fillMaxSize(),
                    alignment = Alignment.BottomCenter,
                    contentScale = ContentScale.FillWidth
                )

                // サイドマスク設定
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(width = 0.5.dp)
                        .align(
                            alignment = Alignment.BottomStart
                        )
                        .background(color = ArticleColors.photoGallery.foregroundColor)
                        .padding(
                            end = ArticleDimens.photoGallery.maskPadding
                        )
                )

                // Mirrors the strip above at the end edge with the same colour, width and padding.
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(width = 0.5.dp)
                        .align(
                            alignment = Alignment.BottomEnd
                        )
                        .background(color = ArticleColors.photoGallery.foregroundColor)
                        .padding(
                            end = ArticleDimens.photoGallery.maskPadding
                        )
                )
            }
        }

        // 現在ページ／総ページ数設定
        Text(
            modifier = Modifier
                .align(alignment = Alignment.BottomEnd)
                .padding(
                    end = 10.dp + ArticleDimens.photoGallery.contentPadding
                ),
            text = "${pageState.currentPage % photoGallery.size + 1}/${photoGallery.size}",
            fontFamily = ArticleFonts.fontFamily,
            color = ArticleColors.photoGallery.foregroundColor,
            fontSize = dpToSp(ArticleDimens.photoGallery.pageNumberTextSize)
        )

        // With one photo every virtual page shows the same image, so no arrows are drawn. Each
        // arrow moves exactly one virtual page. With 3 photos, going back from page 150 lands on
        // 149, which is photo index 2, so the first photo wraps to the last.
        if (isNavigationControlVisible) {
            // 前へ表示ボタン
            IconButton(
                modifier = Modifier
                    .align(alignment = Alignment.CenterStart),
                onClick = {
                    coroutineScope.launch {
                        // 前のページにスクロールする
                        pageState.animateScrollToPage(
                            page = (pageState.currentPage - 1)
                        )
                    }
                }
            ) {
                Icon(
                    imageVector = PhotoGalleryIcons.previousIcon,
                    contentDescription = null,
                    tint = Color.White
                )
            }

            // 次へ表示ボタン
            IconButton(
                modifier = Modifier
                    .align(alignment = Alignment.CenterEnd),
                onClick = {
                    coroutineScope.launch {
                        // 次のページにスクロールする
                        pageState.animateScrollToPage(
                            page = (pageState.currentPage + 1)
                        )
                    }
                }
            ) {
                Icon(
                    imageVector = PhotoGalleryIcons.nextIcon,
                    contentDescription = null,
                    tint = Color.White
                )
            }
        }
    }

    // 全画面ViewFlag
    if (showControls.value) {
        // openPageIndex receives the raw virtual pager page, such as 151, not the reduced photo
        // index 1.
        ArticlePhotoGalleryFullScreenView(
            photoGallery = photoGallery,
            openPageIndex = pageState.currentPage,
            onDismiss = { showControls.value = !showControls.value }
        )
    }
}
