/*
 * Wraps an id-to-stream-URL map, delegating every Map member to the wrapped map.
 */
package jp.co.vk.model.video_stream

data class VkVideoStreamUrlMap(val map: Map<String, VkVideoStreamUrl>) : Map<String, VkVideoStreamUrl> by map
