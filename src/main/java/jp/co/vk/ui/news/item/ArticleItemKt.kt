/*
 * Converts a VkNewsArticle to an ArticleItem by passing its four same-named fields positionally.
 */
@file:JvmName("ArticleItemKt")

package jp.co.vk.ui.news.item

import jp.co.vk.model.news.VkNewsArticle

fun VkNewsArticle.mapArticleItem() = ArticleItem(destinationUrl, title, date, imageUrl)
