package jp.co.vk.ui.home

import jp.co.vk.ui.home.item.HomeSwitchList
import jp.co.vk.ui.home.item.NewsItemList
import jp.co.vk.ui.home.item.VodCategoryItem

/**
 * 一覧表示用の [HomeSwitchList] を組み立てる。
 */
suspend fun buildHomeSwitchList(
    type: HomeSwitchList.Type,
    newsList: NewsItemList,
    vodCategory: VodCategoryItem,
): HomeSwitchList = HomeSwitchList(selectedType = type, newsList = newsList, vodCategory = vodCategory)
