/*
 * Converts the start-up info API response into the AppSetting domain model. The public map splits
 * the response into its apps and setting sections. Private overloads of map, chosen by parameter
 * type, convert each nested part field by field in constructor order.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.GetStartUpInfoResponse
import jp.co.garriren.fenberex.model.app.AppSetting

/**
 * アプリ設定値マッパー.
 */
object AppSettingMapper {

    fun map(res: GetStartUpInfoResponse): AppSetting {
        return AppSetting(
            map(res.apps),
            map(res.setting)
        )
    }

    /**
     * The URL, forcing version and obsolete version list are passed through as given. The message
     * and maintenance blocks are converted by the overloads below.
     */
    private fun map(res: GetStartUpInfoResponse.Apps): AppSetting.Apps {
        return AppSetting.Apps(
            res.url,
            res.forcingVersion,
            res.obsoleteVersions,
            map(res.message),
            map(res.maintenance)
        )
    }

    /**
     * Each contact entry maps to exactly one AppSetting.Contact, preserving order; a contact list
     * of size zero gives a list of size zero.
     */
    private fun map(res: GetStartUpInfoResponse.Setting): AppSetting.Setting {
        return AppSetting.Setting(
            res.isPushScreen,
            res.contact.map { map(it) }
        )
    }

    private fun map(res: GetStartUpInfoResponse.Message): AppSetting.Message {
        return AppSetting.Message(
            res.title,
            res.message
        )
    }

    private fun map(res: GetStartUpInfoResponse.Maintenance): AppSetting.Maintenance {
        return AppSetting.Maintenance(
            res.isMaintenance,
            res.title,
            res.message
        )
    }

    private fun map(res: GetStartUpInfoResponse.Contact): AppSetting.Contact {
        return AppSetting.Contact(
            res.type,
            res.address,
            res.title,
            res.mailContent,
            res.mailSubject
        )
    }
}
