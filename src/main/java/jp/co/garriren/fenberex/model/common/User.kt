/*
 * Immutable value whose fields all have defaults, so User() gives id 0, an empty name and a Logo
 * with empty URLs.
 */
package jp.co.garriren.fenberex.model.common

data class User(
    val id: Int = 0,
    val name: String = "",
    val logo: Logo = Logo()
) {
    data class Logo(
        val imageUrl: String = "",
        val linkUrl: String = ""
    )
}
