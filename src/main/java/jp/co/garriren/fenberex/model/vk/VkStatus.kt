/*
 * Lists five ordered values plus None; declaration order sets each ordinal.
 */
package jp.co.garriren.fenberex.model.vk

enum class VkStatus {
    One,
    Two,
    Three,
    Four,
    Five,
    None;
}
