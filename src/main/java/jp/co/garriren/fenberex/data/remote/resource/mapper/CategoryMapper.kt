/*
 * Copies a common API category's label, slug and sponsor into a Category, field for field.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonCategory
import jp.co.garriren.fenberex.model.common.Category

/**
 * カテゴリマッパー.
 */
internal object CategoryMapper {

    fun map(e: ApiCommonCategory): Category {
        return Category(e.label, e.slug, e.sponsor)
    }
}
