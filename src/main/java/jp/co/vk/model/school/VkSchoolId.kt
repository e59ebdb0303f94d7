/*
 * Inline wrapper over an Int school ID; the private constructor means the companion invoke
 * operators are the only way to build one from outside the class.
 */
package jp.co.vk.model.school

/**
 * 学校ID
 */
@JvmInline
value class VkSchoolId private constructor(val value: Int) {
    companion object {
        operator fun invoke(id: Int): VkSchoolId = VkSchoolId(id)

        // 数値に変換できない場合は null
        operator fun invoke(id: String): VkSchoolId? =
            id.toIntOrNull()?.let { VkSchoolId(it) }
    }
}
