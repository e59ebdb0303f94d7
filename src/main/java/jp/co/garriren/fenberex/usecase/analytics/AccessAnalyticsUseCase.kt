/*
 * Declares the contract for sending an access analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics

interface AccessAnalyticsUseCase {
    fun sendAccess()
}
