/*
 * Decides login state from a nullable credential: the user counts as logged in when the access
 * token is neither null nor blank.
 */
package jp.co.garriren.fenberex.model.auth

data class UserAuth(val credential: Credential) {
    /**
     * Only the access token decides this, so userId and systemId never change the result.
     */
    fun isLogin(): Boolean {
        return isValidAccessToken()
    }

    private fun isValidAccessToken(): Boolean {
        return !credential.accessToken.isNullOrBlank()
    }

    private fun isValidUserId(): Boolean {
        return !credential.userId.isNullOrBlank()
    }

    data class Credential(
        val accessToken: String?,
        val userId: String?,
        val systemId: String?
    )
}
