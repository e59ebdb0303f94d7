/*
 * Wraps a national team ID as a string-backed inline value, constructed only through the two
 * invoke overloads.
 */
package jp.co.vk.model.national

/**
 * 国家代表ID
 */
@JvmInline
value class VkNationalTeamId private constructor(
    val id: String,
) {

    override fun toString(): String = id

    companion object {
        /**
         * Int IDs become decimal strings, so invoke(7) and invoke("7") produce equal IDs.
         */
        operator fun invoke(id: Int): VkNationalTeamId = VkNationalTeamId(id.toString())

        operator fun invoke(id: String): VkNationalTeamId = VkNationalTeamId(id)
    }
}
