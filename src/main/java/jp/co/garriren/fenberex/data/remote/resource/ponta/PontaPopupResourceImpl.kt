/*
 * Loads the popup configuration from the static resource API and converts it to the PontaPopup
 * model. Each get call makes one request. A successful response's body is mapped field by field,
 * while a failed one is logged and turned into an exception.
 */
package jp.co.garriren.fenberex.data.remote.resource.ponta

import javax.inject.Inject

import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi
import jp.co.garriren.fenberex.data.remote.api.response.ponta.PontaPopupConfigResponse
import jp.co.garriren.fenberex.model.ponta.PontaPopup

import timber.log.Timber

internal class PontaPopupResourceImpl @Inject constructor(
    private val api: SpblStaticResourceApi
) : PontaPopupResource {

    override suspend fun get(): PontaPopup {
        api.getPontaPopupConfig().let {
            if (it.isSuccessful) {
                return it.body()!!.map()
            } else {
                // The error body text, or null when there is none, becomes both the warning log
                // and the exception message.
                val errorMessage = it.errorBody()?.string()
                Timber.w(errorMessage)
                throw RuntimeException(errorMessage)
            }
        }
    }

    private fun PontaPopupConfigResponse.map(): PontaPopup {
        return PontaPopup(
            canLaunch = launch,
            lastUpdate = lastUpdate,
            imageUrl = image,
            buttonTitle = buttonTitle,
            linkUrl = url,
            campaignTitle = campaignTitle
        )
    }
}
