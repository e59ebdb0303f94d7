/*
 * Sets the value of a produceState block to an image URL. A non-empty imageUrl is used directly.
 * Otherwise the result of fetchImageUrl(fallbackUrl) is used, with "" on a null result or on
 * failure.
 */
package jp.co.garriren.fenberex.feature.schedule.ui.compose.items

import androidx.compose.runtime.ProduceStateScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope

/**
 * 画像URLを解決する。
 * imageUrl が空でなければそのまま設定し、空の場合は fallbackUrl から画像URLを取得して設定する。
 * 取得に失敗した場合は空文字を設定する。タイムアウトは失敗として扱い、
 * それ以外のキャンセルはそのまま伝播する。
 */
suspend fun ProduceStateScope<String>.resolveImageUrl(
    imageUrl: String,
    fallbackUrl: String,
) {
    if (imageUrl.isNotEmpty()) {
        value = imageUrl
        return
    }
    val imageResult: Result<String?> = coroutineScope {
        try {
            Result.success(fetchImageUrl(fallbackUrl))
        } catch (e: TimeoutCancellationException) {
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    value = imageResult.getOrNull() ?: ""
}
