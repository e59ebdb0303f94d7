/*
 * Runs the given block on the new instance; any field the block leaves unset stays null.
 */
package jp.co.garriren.fenberex.data.local.persistence

class VkMutableAppStatus(init: VkMutableAppStatus.() -> Unit) {

    var isTutorialCompleted: Boolean? = null
    var isShowScore: Boolean? = null
    var masterDataVersion: Int? = null

    init {
        init(this)
    }
}
