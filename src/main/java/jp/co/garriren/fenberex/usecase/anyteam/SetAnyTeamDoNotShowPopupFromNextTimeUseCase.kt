/*
 * Contract for storing the user's choice to hide the popup from next time.
 */
package jp.co.garriren.fenberex.usecase.anyteam

interface SetAnyTeamDoNotShowPopupFromNextTimeUseCase {
    suspend operator fun invoke(doNotShowFromNextTime: Boolean)
}
