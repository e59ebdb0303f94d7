/*
 * Declares a non-suspending trigger that uploads all stored logs.
 */
package com.fenberex.feature.auid.service.usecase

interface SendAllAuIdLogUseCase {
    operator fun invoke()
}
