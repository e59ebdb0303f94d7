/*
 * Declares another member-less internal singleton that is distinct from the scoreboard one.
 */
package jp.co.vk.ui.video.common.view

internal object VideoDetailTagId
