package com.fenberex.feature.anyteam.service.model.auth.exception

/**
 * 任意のメールアドレスの登録がすでにされていることを表すException
 *
 * @param mailAddress メールアドレス
 */
class MailAddressAlreadyRegisteredException(mailAddress: String) :
    Throwable("Mail Address $mailAddress is already registered.")
