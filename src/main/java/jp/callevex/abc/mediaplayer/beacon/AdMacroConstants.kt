package jp.callevex.abc.mediaplayer.beacon

/**
 * @Description マクロ定数
 */
object AdMacroConstants {
    /**
     * デバイスマクロ
     */
    const val STR_MACRO_DEVICE = "{device}"

    /**
     * リファラーURL
     */
    const val MACRO_REFERRER_URL = "[referrer_url]"

    /**
     * refId
     */
    const val MACRO_REF_ID = "{refId}"

    /**
     * CORRELATOR
     */
    const val MACRO_CORRELATOR = "[timestamp]"

    /**
     * 動画の説明
     */
    const val MACRO_DESCRIPTION_URL = "[description_url]"

    /**
     * vk pageCategory
     */
    const val MACRO_VK_PAGECATEGORY = "{pagecategory}"

    /**
     * vk pmxd
     */
    const val MACRO_PMXD = "{pmxd}"

    /**
     * rdid マクロ
     */
    const val MACRO_RDID = "{rdid}"

    /**
     * ページURLのマクロ
     */
    const val MACRO_PAGE_URL = "{pageUrl}"

    /**
     * pod マクロ
     */
    const val MACRO_POD = "{pod}"

    /**
     * IS LAT マクロ
     */
    const val MACRO_IS_RAT = "{is_lat}"

    /**
     * 居住地 マクロ
     */
    const val MACRO_ADDRESS = "{address}"

    /**
     * 誕生日 マクロ
     */
    const val MACRO_BIRTH = "{birth}"

    /**
     * 性別 マクロ
     */
    const val MACRO_GENDER = "{gender}"

    /**
     * IDFA/ADID マクロ
     */
    const val MACRO_IDFA_ADID = "{idfa_adid}"

    /**
     * ID Type マクロ
     */
    const val MACRO_ID_TYPE = "{idtype}"
}
