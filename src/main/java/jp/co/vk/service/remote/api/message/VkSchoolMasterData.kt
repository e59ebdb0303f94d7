/*
 * Maps school master JSON to kotlinx.serialization classes nested three levels: a region holds
 * capital-keyed groups, and each group holds its schools. The SerialName annotations bind the
 * snake_case JSON keys to these properties.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

data object VkSchoolMasterData {
    /**
     * No property has a default, so decoding fails if any key is missing.
     */
    @Serializable
    data class Region(
        @SerialName("local_id")
        val localId: String,
        @SerialName("local_name")
        val localName: String,
        @SerialName("capitals")
        val schoolListWithNameCapitalList: List<SchoolListWithNameCapital>
    )

    @Serializable
    data class SchoolListWithNameCapital(
        @SerialName("capital")
        val capital: String,
        @SerialName("schools")
        val schools: List<School>
    )

    /**
     * school_id decodes as Int, so non-integer values fail.
     */
    @Serializable
    data class School(
        @SerialName("school_id")
        val schoolId: Int,
        @SerialName("name")
        val name: String,
        @SerialName("name_kana")
        val nameKana: String,
        @SerialName("display_name")
        val displayName: String
    )
}
