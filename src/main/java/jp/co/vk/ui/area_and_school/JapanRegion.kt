/*
 * Groups the JapanPrefecture entries into nine regions, each pairing a Japanese display name with
 * a fixed, ordered list. The lists cover 49 entries, each exactly once. HOKKAIDO and TOKYO belong
 * to no region, so code that walks regions to reach prefectures never yields them.
 */
package jp.co.vk.ui.area_and_school

/**
 * 地域名前
 */
enum class JapanRegion(
    val regionName: String,
    val prefectures: List<JapanPrefecture>,
) {
    /**
     * Uses the two split Hokkaido entries rather than HOKKAIDO.
     */
    Hokkaido(
        regionName = "北海道",
        prefectures = listOf(
            JapanPrefecture.NHOKKAIDO,
            JapanPrefecture.SHOKKAIDO,
        ),
    ),
    /**
     * List order differs from declaration order in JapanPrefecture, since AKITA and YAMAGATA come
     * before MIYAGI. Iterating this list follows that order, not the ordinal.
     */
    Tohoku(
        regionName = "東北",
        prefectures = listOf(
            JapanPrefecture.AOMORI,
            JapanPrefecture.IWATE,
            JapanPrefecture.AKITA,
            JapanPrefecture.YAMAGATA,
            JapanPrefecture.MIYAGI,
            JapanPrefecture.FUKUSHIMA,
        ),
    ),
    /**
     * Holds the East and West Tokyo entries in place of TOKYO, and also YAMANASHI.
     */
    Kanto(
        regionName = "関東",
        prefectures = listOf(
            JapanPrefecture.IBARAKI,
            JapanPrefecture.TOCHIGI,
            JapanPrefecture.GUNMA,
            JapanPrefecture.SAITAMA,
            JapanPrefecture.CHIBA,
            JapanPrefecture.ETOKYO,
            JapanPrefecture.WTOKYO,
            JapanPrefecture.KANAGAWA,
            JapanPrefecture.YAMANASHI,
        ),
    ),
    /**
     * Takes NAGANO, so no other region lists it.
     */
    Hokushinetsu(
        regionName = "北信越",
        prefectures = listOf(
            JapanPrefecture.NIIGATA,
            JapanPrefecture.TOYAMA,
            JapanPrefecture.ISHIKAWA,
            JapanPrefecture.FUKUI,
            JapanPrefecture.NAGANO,
        ),
    ),
    /**
     * Four entries, GIFU through MIE, kept in declaration order.
     */
    Toukai(
        regionName = "東海",
        prefectures = listOf(
            JapanPrefecture.GIFU,
            JapanPrefecture.SHIZUOKA,
            JapanPrefecture.AICHI,
            JapanPrefecture.MIE,
        ),
    ),
    Kinki(
        regionName = "近畿",
        prefectures = listOf(
            JapanPrefecture.SHIGA,
            JapanPrefecture.KYOTO,
            JapanPrefecture.OSAKA,
            JapanPrefecture.HYOGO,
            JapanPrefecture.NARA,
            JapanPrefecture.WAKAYAMA,
        ),
    ),
    /**
     * Starts with OKAYAMA and HIROSHIMA, ahead of TOTTORI and SHIMANE, unlike their declaration
     * order.
     */
    Chugoku(
        regionName = "中国",
        prefectures = listOf(
            JapanPrefecture.OKAYAMA,
            JapanPrefecture.HIROSHIMA,
            JapanPrefecture.TOTTORI,
            JapanPrefecture.SHIMANE,
            JapanPrefecture.YAMAGUCHI,
        ),
    ),
    Shikoku(
        regionName = "四国",
        prefectures = listOf(
            JapanPrefecture.KAGAWA,
            JapanPrefecture.TOKUSHIMA,
            JapanPrefecture.EHIME,
            JapanPrefecture.KOCHI
        ),
    ),
    /**
     * Largest list, with eight entries ending in OKINAWA.
     */
    KyushuAndOkinawa(
        regionName = "九州・沖縄",
        prefectures = listOf(
            JapanPrefecture.FUKUOKA,
            JapanPrefecture.SAGA,
            JapanPrefecture.NAGASAKI,
            JapanPrefecture.KUMAMOTO,
            JapanPrefecture.OITA,
            JapanPrefecture.MIYAZAKI,
            JapanPrefecture.KAGOSHIMA,
            JapanPrefecture.OKINAWA,
        ),
    ),
}
