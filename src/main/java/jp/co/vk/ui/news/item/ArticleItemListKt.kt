@file:JvmName("ArticleItemListKt")

package jp.co.vk.ui.news.item

import jp.co.vk.model.news.VkNewsArticle

// A missing list maps to an empty one.
fun List<VkNewsArticle>?.map() = this?.map { it.mapArticleItem() }.orEmpty()
