/*
 * Empty marker object that can serve as a share button's layout id.
 */
package jp.co.vk.ui.video.common.view.user_action

object VideoShareButtonId
