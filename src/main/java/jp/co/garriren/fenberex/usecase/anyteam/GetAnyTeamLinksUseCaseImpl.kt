/*
 * Loads AnyTeam links and stored properties from the repository and decides whether the popup may
 * launch. invoke runs on the Default dispatcher unless another is passed, refreshes properties
 * through updateProps when the popup's lastUpdate changes, and returns a copy of the links with
 * canLaunch overridden.
 */
package jp.co.garriren.fenberex.usecase.anyteam

import jp.co.garriren.fenberex.model.anyteam.AnyTeamLinks
import jp.co.garriren.fenberex.model.anyteam.AnyTeamProperties
import jp.co.garriren.fenberex.repository.anyteam.AnyTeamRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate

class GetAnyTeamLinksUseCaseImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val repo: AnyTeamRepository
) : GetAnyTeamLinksUseCase {

    override suspend operator fun invoke(): AnyTeamLinks = withContext(defaultDispatcher) {
        val anyTeamLinks = repo.getLinks()
        val anyTeamProps = repo.getProperties()

        // With no stored properties yet, the links are saved and returned as fetched, so canLaunch
        // comes straight from the source.
        if (anyTeamProps == null) {
            repo.saveLinks(anyTeamLinks) // First time
            return@withContext anyTeamLinks
        }

        val props = updateProps(anyTeamProps, anyTeamLinks)

        // Launch needs three things: the source allows it, the user has not opted out (a null or
        // false doNotShowPopupFromNextTime passes, true blocks), and hasPassedMoreThanADay is
        // true; null props fail that last check.
        val newLinks = if (anyTeamLinks.popup.canLaunch && props?.doNotShowPopupFromNextTime?.not() != false &&
            props?.hasPassedMoreThanADay(LocalDate.now()) == true) {
            anyTeamLinks.copy(popup = anyTeamLinks.popup.copy(canLaunch = true))
        } else {
            anyTeamLinks.copy(popup = anyTeamLinks.popup.copy(canLaunch = false))
        }

        // The repository receives the links as fetched; only the returned copy carries the
        // adjusted canLaunch.
        repo.saveLinks(anyTeamLinks)
        newLinks
    }

    private suspend fun updateProps(props: AnyTeamProperties, links: AnyTeamLinks): AnyTeamProperties? {
        // A changed lastUpdate clears the opt-out and records the new date, then properties are
        // read again.
        if (links.popup.lastUpdate == props.lastUpdatedLinksDate) {
            return props
        } else {
            repo.saveProperties {
                doNotShowPopupFromNextTime = false
                lastUpdatedLinksDate = links.popup.lastUpdate
            }

            return repo.getProperties()
        }
    }
}
