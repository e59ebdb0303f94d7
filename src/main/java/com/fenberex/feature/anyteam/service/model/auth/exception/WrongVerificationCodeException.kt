package com.fenberex.feature.anyteam.service.model.auth.exception

/**
 * 送信された認証コードが誤っていたことを表すException
 */
class WrongVerificationCodeException : Throwable()
