package jp.co.garriren.fenberex.feature.top

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

internal class FetchTopDataSuspendRunCatching(private val viewModel: TopViewModel, private val refresh: Boolean) {
    suspend operator fun invoke(): Result<Any?> {
        // A timeout is reported as a failure, any other cancellation is passed on.
        return try {
            // refresh is inverted before the call, so a refresh passes false to the use case.
            Result.success(viewModel.topArticleUseCase(!refresh))
        } catch (e: TimeoutCancellationException) {
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
