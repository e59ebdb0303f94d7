package jp.co.vk.ui.area_and_school

/**
 * 都道府県ボタン
 */
enum class JapanPrefecture(
    val prefectureName: String,
    val prefectureId: String
) {
    NHOKKAIDO("北北海道", "nhokkaido"), // 北北海道
    SHOKKAIDO("南北海道", "shokkaido"), // 南北海道
    AOMORI("青森", "aomori"), // 青森
    IWATE("岩手", "iwate"), // 岩手
    MIYAGI("宮城", "miyagi"), // 宮城
    AKITA("秋田", "akita"), // 秋田
    YAMAGATA("山形", "yamagata"), // 山形
    FUKUSHIMA("福島", "fukushima"), // 福島
    IBARAKI("茨城", "ibaraki"), // 茨城
    TOCHIGI("栃木", "tochigi"), // 栃木
    GUNMA("群馬", "gunma"), // 群馬
    SAITAMA("埼玉", "saitama"), // 埼玉
    CHIBA("千葉", "chiba"), // 千葉
    ETOKYO("東東京", "etokyo"), // 東東京
    WTOKYO("西東京", "wtokyo"), // 西東京
    KANAGAWA("神奈川", "kanagawa"), // 神奈川
    NIIGATA("新潟", "niigata"), // 新潟
    TOYAMA("富山", "toyama"), // 富山
    ISHIKAWA("石川", "ishikawa"), // 石川
    FUKUI("福井", "fukui"), // 福井
    YAMANASHI("山梨", "yamanashi"), // 山梨
    NAGANO("長野", "nagano"), // 長野
    GIFU("岐阜", "gifu"), // 岐阜
    SHIZUOKA("静岡", "shizuoka"), // 静岡
    AICHI("愛知", "aichi"), // 愛知
    MIE("三重", "mie"), // 三重
    SHIGA("滋賀", "shiga"), // 滋賀
    KYOTO("京都", "kyoto"), // 京都
    OSAKA("大阪", "osaka"), // 大阪
    HYOGO("兵庫", "hyogo"), // 兵庫
    NARA("奈良", "nara"), // 奈良
    WAKAYAMA("和歌山", "wakayama"), // 和歌山
    TOTTORI("鳥取", "tottori"), // 鳥取
    SHIMANE("島根", "shimane"), // 島根
    OKAYAMA("岡山", "okayama"), // 岡山
    HIROSHIMA("広島", "hiroshima"), // 広島
    YAMAGUCHI("山口", "yamaguchi"), // 山口
    TOKUSHIMA("徳島", "tokushima"), // 徳島
    KAGAWA("香川", "kagawa"), // 香川
    EHIME("愛媛", "ehime"), // 愛媛
    KOCHI("高知", "kochi"), // 高知
    FUKUOKA("福岡", "fukuoka"), // 福岡
    SAGA("佐賀", "saga"), // 佐賀
    NAGASAKI("長崎", "nagasaki"), // 長崎
    KUMAMOTO("熊本", "kumamoto"), // 熊本
    OITA("大分", "oita"), // 大分
    MIYAZAKI("宮崎", "miyazaki"), // 宮崎
    KAGOSHIMA("鹿児島", "kagoshima"), // 鹿児島
    OKINAWA("沖縄", "okinawa"), // 沖縄
    /**
     * No JapanRegion lists HOKKAIDO or TOKYO; the regions use the north/south and east/west split
     * entries instead.
     */
    HOKKAIDO("北海道", "hokkaido"),
    TOKYO("東京", "tokyo"),
    ;

    /**
     * prefectureId is inserted unescaped as the last path segment, so changing an id changes the
     * page address; AICHI gives a path ending in koshien/aichi/.
     */
    val pageUrl: String
        get() = "https://tournament.example/koshien/$prefectureId/"
}
