/*
 * Declares a stream of update prompts for observers to react to.
 */
package jp.co.garriren.fenberex.usecase.app

import kotlinx.coroutines.flow.Flow

interface ObserveAppUpdateUseCase {
    /** @return アップデート不要の場合はnullを流す */
    operator fun invoke(): Flow<AppUpdate?>
}
