/*
 * Holds macro placeholder tokens as compile-time string constants, which Kotlin inlines into every
 * call site that reads them.
 */
package jp.co.zenneno.videoplayerlib

object BCAdMacroConstants {
    /**
     * Most tokens use curly braces, but MACRO_DESCRIPTION_URL, MACRO_REFERRER_URL and
     * MACRO_CORRELATOR use square brackets instead.
     */
    const val MACRO_REF_ID = "{refId}"
    const val MACRO_DESCRIPTION_URL = "[description_url]"
    const val MACRO_REFERRER_URL = "[referrer_url]"
    const val MACRO_PMXD = "{pmxd}"
    const val MACRO_CORRELATOR = "[timestamp]"
    const val MACRO_GENDER = "{gender}"
    const val MACRO_BIRTH = "{birth}"
    const val MACRO_PAGE_URL = "{pageUrl}"
    const val MACRO_ADDRESS = "{address}"
    const val MACRO_ID_TYPE = "{idtype}"
    const val MACRO_IDFA_ADID = "{idfa_adid}"
    const val MACRO_RDID = "{rdid}"
    const val MACRO_IS_RAT = "{is_lat}"
    const val MACRO_POD = "{pod}"
    const val STR_MACRO_DEVICE = "{device}"
}
