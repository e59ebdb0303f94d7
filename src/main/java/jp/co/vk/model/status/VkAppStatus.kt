/*
 * Holds app-wide tutorial and score flags plus the master data version as one immutable value.
 */
package jp.co.vk.model.status

import androidx.compose.runtime.Immutable

/** アプリ状態値。 */
@Immutable
public data class VkAppStatus(
    val isTutorialCompleted: Boolean,
    val isShowScore: Boolean,
    val masterDataVersion: Int,
    ) {

    /**
     * Mirrors those three values as vars, each null until assigned.
     */
    @Immutable
    public class Mutable {

        public var isTutorialCompleted: Boolean? = null

        public var masterDataVersion: Int? = null

        public var isShowScore: Boolean? = null
    }
}
