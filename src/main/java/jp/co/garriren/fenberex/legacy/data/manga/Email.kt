/*
 * Wraps one email address, bound by Gson to the JSON key email.
 */
package jp.co.garriren.fenberex.legacy.data.manga

import com.google.gson.annotations.SerializedName

class Email(@field:SerializedName("email")
var email: String)
