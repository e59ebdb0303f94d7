/*
 * Defines a fixed table of 49 regions, each pairing a sequential number, a lowercase ASCII key and
 * a Japanese display title. Two companion lookups turn a key or a title back into its entry by
 * scanning the entries in declaration order. A miss yields null rather than an exception, so
 * callers must handle the null case.
 */
package jp.co.vk.ui.common_compose

/**
 * Each entry's key and title are unique across the table, which lets search and searchByTitle map
 * one string to at most one entry.
 */
enum class RegionInfo(
    val regionNumber: Int,
    val key: String,
    val title: String
) {
    /**
     * regionNumber runs from 1 to 49 in declaration order, so it equals ordinal plus one for every
     * entry: NHOKKAIDO is ordinal 0 and number 1, and OKINAWA is ordinal 48 and number 49.
     * Reordering entries would break that link.
     */
    NHOKKAIDO(regionNumber = 1, key = "nhokkaido", title = "北北海道"),//北北海道
    SHOKKAIDO(regionNumber = 2, key = "shokkaido", title = "南北海道"),//南北海道
    AOMORI(regionNumber = 3, key = "aomori", title = "青森"),//青森
    IWATE(regionNumber = 4, key = "iwate", title = "岩手"),//岩手
    AKITA(regionNumber = 5, key = "akita", title = "秋田"),//秋田
    YAMAGATA(regionNumber = 6, key = "yamagata", title = "山形"),//山形
    MIYAGI(regionNumber = 7, key = "miyagi", title = "宮城"),//宮城
    FUKUSHIMA(regionNumber = 8, key = "fukushima", title = "福島"),//福島
    IBARAKI(regionNumber = 9, key = "ibaraki", title = "茨城"),//茨城
    TOCHIGI(regionNumber = 10, key = "tochigi", title = "栃木"),//栃木
    GUNMA(regionNumber = 11, key = "gunma", title = "群馬"),//群馬
    SAITAMA(regionNumber = 12, key = "saitama", title = "埼玉"),//埼玉
    CHIBA(regionNumber = 13, key = "chiba", title = "千葉"),//千葉
    /**
     * Tokyo is split into two entries, 14 and 15, just as Hokkaido is split into 1 and 2.
     */
    ETOKYO(regionNumber = 14, key = "etokyo", title = "東東京"),//東東京
    WTOKYO(regionNumber = 15, key = "wtokyo", title = "西東京"),//西東京
    KANAGAWA(regionNumber = 16, key = "kanagawa", title = "神奈川"),//神奈川
    NIIGATA(regionNumber = 17, key = "niigata", title = "新潟"),//新潟
    NAGANO(regionNumber = 18, key = "nagano", title = "長野"),//長野
    YAMANASHI(regionNumber = 19, key = "yamanashi", title = "山梨"),//山梨
    SHIZUOKA(regionNumber = 20, key = "shizuoka", title = "静岡"),//静岡
    AICHI(regionNumber = 21, key = "aichi", title = "愛知"),//愛知
    GIFU(regionNumber = 22, key = "gifu", title = "岐阜"),//岐阜
    MIE(regionNumber = 23, key = "mie", title = "三重"),//三重
    TOYAMA(regionNumber = 24, key = "toyama", title = "富山"),//富山
    ISHIKAWA(regionNumber = 25, key = "ishikawa", title = "石川"),//石川
    FUKUI(regionNumber = 26, key = "fukui", title = "福井"),//福井
    SHIGA(regionNumber = 27, key = "shiga", title = "滋賀"),//滋賀
    KYOTO(regionNumber = 28, key = "kyoto", title = "京都"),//京都
    OSAKA(regionNumber = 29, key = "osaka", title = "大阪"),//大阪
    HYOGO(regionNumber = 30, key = "hyogo", title = "兵庫"),//兵庫
    NARA(regionNumber = 31, key = "nara", title = "奈良"),//奈良
    WAKAYAMA(regionNumber = 32, key = "wakayama", title = "和歌山"),//和歌山
    OKAYAMA(regionNumber = 33, key = "okayama", title = "岡山"),//岡山
    HIROSHIMA(regionNumber = 34, key = "hiroshima", title = "広島"),//広島
    TOTTORI(regionNumber = 35, key = "tottori", title = "鳥取"),//鳥取
    SHIMANE(regionNumber = 36, key = "shimane", title = "島根"),//島根
    YAMAGUCHI(regionNumber = 37, key = "yamaguchi", title = "山口"),//山口
    KAGAWA(regionNumber = 38, key = "kagawa", title = "香川"),//香川
    TOKUSHIMA(regionNumber = 39, key = "tokushima", title = "徳島"),//徳島
    EHIME(regionNumber = 40, key = "ehime", title = "愛媛"),//愛媛
    KOCHI(regionNumber = 41, key = "kochi", title = "高知"),//高知
    FUKUOKA(regionNumber = 42, key = "fukuoka", title = "福岡"),//福岡
    SAGA(regionNumber = 43, key = "saga", title = "佐賀"),//佐賀
    NAGASAKI(regionNumber = 44, key = "nagasaki", title = "長崎"),//長崎
    KUMAMOTO(regionNumber = 45, key = "kumamoto", title = "熊本"),//熊本
    OITA(regionNumber = 46, key = "oita", title = "大分"),//大分
    MIYAZAKI(regionNumber = 47, key = "miyazaki", title = "宮崎"),//宮崎
    KAGOSHIMA(regionNumber = 48, key = "kagoshima", title = "鹿児島"),//鹿児島
    OKINAWA(regionNumber = 49, key = "okinawa", title = "沖縄");//沖縄

    companion object {
        /**
         * Compares with ==, so the match is exact and case-sensitive: "aomori" returns AOMORI,
         * while "Aomori" or an empty string returns null.
         */
        fun search(key: String): RegionInfo? {
            return entries.find { it.key == key }
        }

        /**
         * Uses the same linear scan as search, but on the Japanese title: "東東京" returns ETOKYO,
         * and any title not in the table returns null.
         */
        fun searchByTitle(title: String): RegionInfo? {
            return entries.find { it.title == title }
        }
    }
}
