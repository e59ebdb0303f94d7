/*
 * Single-method callback that receives a group id and can be written as a lambda.
 */
package jp.co.vk.ui.vod.category

fun interface OnShowVideoGroupDetail {
    operator fun invoke(groupId: String)
}
