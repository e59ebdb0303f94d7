/*
 * Wraps one unique ID string in a value-compared data class.
 */
package jp.co.garriren.fenberex.model.auth

data class AuUniqueId(val uniqueId: String)
