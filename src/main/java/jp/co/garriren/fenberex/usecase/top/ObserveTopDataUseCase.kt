/*
 * Exposes the top screen's data as an observable, nullable state stream.
 */
package jp.co.garriren.fenberex.usecase.top

import jp.co.garriren.fenberex.model.top.TopData
import kotlinx.coroutines.flow.StateFlow

interface ObserveTopDataUseCase {
    operator fun invoke(): StateFlow<TopData?>
}
