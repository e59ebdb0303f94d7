package jp.co.vk.ui.video

/**
 * Top-level, so one value is shared by the whole process; it starts true.
 */
var dangerIsPictureInPictureEnabled = true
