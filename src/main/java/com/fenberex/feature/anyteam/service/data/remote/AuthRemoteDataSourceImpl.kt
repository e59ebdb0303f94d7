/*
 * Wraps the anyteam API's sign-in, registration and verification calls, turning each response's
 * status code into a return value or an exception. User info and login return null on failure.
 * Registration and the send or verify steps return normally on codes 200 to 399 and throw
 * otherwise. Login builds its token from a response header name and also checks the code inside
 * the response body. The class keeps no state other than the api.
 */
package com.fenberex.feature.anyteam.service.data.remote

import com.fenberex.feature.anyteam.service.model.auth.AuthToken
import com.fenberex.feature.anyteam.service.model.auth.RegistrationRequest
import com.fenberex.feature.anyteam.service.model.auth.UserInfo
import com.fenberex.feature.anyteam.service.model.auth.exception.MailAddressAlreadyRegisteredException
import com.fenberex.feature.anyteam.service.model.auth.exception.PhoneNumberAlreadyRegisteredException
import com.fenberex.feature.anyteam.service.model.auth.exception.WrongVerificationCodeException
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApi
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

class  AuthRemoteDataSourceImpl(private val api: AnyteamApi) {
    /**
     * Any code from 200 to 399 counts as success, so a 404 yields null rather than an exception,
     * and callers must treat null as failure.
     */
    suspend fun getUserInfo(): UserInfo? = coroutineScope {
        val call = api.getUserInfo()
        val code = call.code
        if (code in 200..399) {
            val body = call.body
            // The numeric id is turned into a string, and the third field is left null.
            UserInfo(body.id.toString(), body.name, null)
        } else {
            null
        }
    }

    suspend fun login(identifier: String, password: String): AuthToken? = coroutineScope {
        val call = api.login(identifier, password)
        var token: AuthToken? = null
        if (call.raw().isSuccessful) {
            val loginIdentifier = try {
                // This takes the header's name, not its value. first throws when no name matches,
                // and the catch turns that into an empty identifier.
                call.raw().headers.names().first { it.startsWith("anyteam_login_identifier") }
            } catch (e: Exception) {
                Timber.i(e)
                ""
            }
            val body = call.body()
            if (body != null) {
                val code = body.code
                // Both the body's own code and a non-empty identifier are needed, so a successful
                // response whose body code is 500 still yields null.
                if (code in 200..399 && loginIdentifier.isNotEmpty()) {
                    token = AuthToken(loginIdentifier)
                }
            }

        }
        token
    }

    suspend fun registerUser(request: RegistrationRequest) {
        val call = api.registerUser(
            request.mailAddress,
            request.password,
            request.name,
            request.nickname,
            request.phoneNumber
        )
        // Only 409 maps to a domain error. Any other code outside 200 to 399, such as 500, becomes
        // a bare IllegalStateException.
        when (call.code) {
            409 -> throw MailAddressAlreadyRegisteredException(request.mailAddress)
            in 200..399 -> Unit
            else -> throw IllegalStateException()
        }
    }

    suspend fun sendMailAddressForVerification(mailAddress: String) {
        val call = api.sendMailAddressForVerification(mailAddress)
        when (call.code) {
            409 -> throw MailAddressAlreadyRegisteredException(mailAddress)
            in 200..399 -> Unit
            else -> throw IllegalStateException()
        }
    }

    suspend fun sendPhoneNumberForVerification(phoneNumber: String) {
        val call = api.sendPhoneNumberForVerification(phoneNumber)
        when (call.code) {
            409 -> throw PhoneNumberAlreadyRegisteredException(phoneNumber)
            in 200..399 -> Unit
            else -> throw IllegalStateException()
        }
    }

    suspend fun verifyPhoneNumber(phoneNumber: String, verificationCode: String) {
        val call = api.verifyPhoneNumber(phoneNumber, verificationCode)
        when (call.code) {
            409 -> throw PhoneNumberAlreadyRegisteredException(phoneNumber)
            // Unlike the other calls, this one maps 401 to a rejected verification code.
            401 -> throw WrongVerificationCodeException()
            in 200..399 -> Unit
            else -> throw IllegalStateException()
        }
    }
}
