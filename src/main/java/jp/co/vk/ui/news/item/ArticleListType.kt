package jp.co.vk.ui.news.item

/**
 * ネタ記事・コラム記事一覧の種別
 *
 * - [News]: ネタ記事の記事一覧
 * - [Column]: コラム記事の記事一覧
 */
enum class ArticleListType {
  News,
  Column
}
