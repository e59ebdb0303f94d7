package com.fenberex.feature.anyteam.service.model.auth.exception

/**
 * 任意の電話番号がすでに登録されていることを表すException
 *
 * @param phoneNumber 電話番号
 */
class PhoneNumberAlreadyRegisteredException(phoneNumber: String) :
    Throwable("Phone Number $phoneNumber is already registered.")
