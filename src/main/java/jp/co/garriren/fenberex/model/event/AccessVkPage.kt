package jp.co.garriren.fenberex.model.event

/**
 * Sealed with stateless objects only, so pages compare by identity and a when over them is
 * exhaustive without else.
 */
sealed interface AccessVkPage {
    /** トップ */
    object Top : AccessVkPage
    /** トップピックス */
    object News : AccessVkPage
    /** 甲子園記録 */
    object KoshienRecord : AccessVkPage
    /** 試合詳細 */
    object GameInfoDetail : AccessVkPage
    /** 試合結果 */
    object GameInfo : AccessVkPage
    /** ライブ配信 */
    object Live : AccessVkPage
    /** 週末組み合わせ、地元試合詳細、全試合 */
    object Page : AccessVkPage
    /** 高校登録/学校検索 */
    object SearchSchool : AccessVkPage
    /** 年齢登録/性別登録 */
    object SexAgeRegistration : AccessVkPage
    object VodCategoryDetail : AccessVkPage
    object VodCategoryVideoDetail : AccessVkPage
    /**
     * 1. コラム一覧(column)
     * 2. 大会一覧(search)※全国高校野球選手権
     * 3. 大会詳細(search)
     * 4. 大会戦評一覧(search)
     * 5. 大会戦評詳細(search)
     * 6. 動画一覧(search)
     * 7. 動画詳細(search)
     */
    object Other : AccessVkPage
    /** 利用規約 */
    object TermsOfUse : AccessVkPage
    /** プッシュ通知設定 */
    object PushSetting : AccessVkPage
    /** 配信一覧詳細 問い合せ */
    object Inquiry : AccessVkPage
}
