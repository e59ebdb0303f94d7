package jp.co.garriren.fenberex.usecase.ponta

import jp.co.garriren.fenberex.model.ponta.PontaPopup
import jp.co.garriren.fenberex.model.ponta.PontaPopupProperties
import jp.co.garriren.fenberex.repository.ponta.PontaPopupRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.threeten.bp.LocalDate

/**
 * Loads the popup config and decides whether the popup may be launched, based on
 * [PontaPopupProperties.doNotShowPopupFromNextTime] and the time since the popup was last shown.
 */
class GetPontaPopupConfigUseCaseImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val repo: PontaPopupRepository
) : GetPontaPopupConfigUseCase {

    override suspend operator fun invoke(): PontaPopup = withContext(defaultDispatcher) {
        val settings = repo.getConfig()
        // With no stored properties, the config is saved and returned with its own canLaunch. The
        // do-not-show and one-day checks are skipped.
        val props = repo.getProperties() ?: run {
            repo.saveSettings(settings)
            return@withContext settings
        }

        // Must run before canLaunch is computed, so a changed links date clears
        // doNotShowPopupFromNextTime first.
        val updatedProps = updateProps(props, settings)

        // All three conditions must hold. A null updatedProps makes the last check false, so the
        // popup is not launched.
        val canLaunch = settings.canLaunch
            && updatedProps?.doNotShowPopupFromNextTime != true
            && updatedProps?.hasPassedMoreThanADay(LocalDate.now()) == true

        return@withContext settings.copy(canLaunch = canLaunch).also { repo.saveSettings(settings) }
    }

    /**
     * Resets the stored properties when the links date of [settings] has changed.
     *
     * @param props stored properties
     * @param settings current popup config
     */
    private suspend fun updateProps(
        props: PontaPopupProperties,
        settings: PontaPopup
    ): PontaPopupProperties? {
        // If the links date is unchanged, the stored flags are kept, including an earlier
        // do-not-show choice.
        if (settings.lastUpdate == props.lastUpdatedLinksDate) return props

        // A new links date re-enables the popup by clearing the do-not-show flag and recording
        // that date.
        repo.saveProperties {
            this.doNotShowPopupFromNextTime = false
            this.lastUpdatedLinksDate = settings.lastUpdate
        }

        // Re-reads so the caller sees the saved values. The result can be null.
        return repo.getProperties()
    }
}
