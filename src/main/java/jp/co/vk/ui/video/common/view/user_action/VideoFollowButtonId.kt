/*
 * Empty marker object used as the layout id of the follow button.
 */
package jp.co.vk.ui.video.common.view.user_action

object VideoFollowButtonId
