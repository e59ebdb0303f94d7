/*
 * Carries an error message as a Throwable, so it can be thrown.
 */
package jp.co.garriren.fenberex.model.common.error

class ErrorMessage(message: String) : Throwable(message)
