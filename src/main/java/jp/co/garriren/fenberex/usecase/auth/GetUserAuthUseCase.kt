/*
 * Contract for reading the current user's authentication state once, or null.
 */
package jp.co.garriren.fenberex.usecase.auth

import jp.co.garriren.fenberex.model.auth.UserAuth

interface GetUserAuthUseCase {

    suspend operator fun invoke(): UserAuth?
}
