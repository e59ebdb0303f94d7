/*
 * Names three video show events: Enter, Exit, and a catch-all Other.
 */
package jp.co.garriren.fenberex.feature.zappingvideo.item

enum class VideoShowEvent {
    Enter, Exit, Other
}
