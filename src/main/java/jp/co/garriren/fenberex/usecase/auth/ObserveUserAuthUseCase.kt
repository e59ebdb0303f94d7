/*
 * Contract for a stream of auth state; the stream itself may be null.
 */
package jp.co.garriren.fenberex.usecase.auth

import jp.co.garriren.fenberex.model.auth.UserAuth

import kotlinx.coroutines.flow.Flow

interface ObserveUserAuthUseCase {

    operator fun invoke(): Flow<UserAuth?>?
}
