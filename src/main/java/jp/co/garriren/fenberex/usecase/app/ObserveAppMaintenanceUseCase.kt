/*
 * Exposes the maintenance notice as a stream, null when none applies.
 */
package jp.co.garriren.fenberex.usecase.app

import kotlinx.coroutines.flow.Flow

interface ObserveAppMaintenanceUseCase {
    operator fun invoke(): Flow<AppMaintenance?>
}
