/*
 * Runs the given logout action in the app-wide scope and waits for it to finish.
 */
package jp.co.garriren.fenberex.usecase.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LogoutUseCaseImpl(
    private val appCoroutineScope: CoroutineScope,
    private val logout: suspend () -> Unit
) : LogoutUseCase {
    override suspend operator fun invoke() {
        // The job belongs to appCoroutineScope, so cancelling the caller ends only the join, and
        // logout keeps running.
        val job = appCoroutineScope.launch {
            logout()
        }
        job.join()
    }
}
