/*
 * Enumerates the two arm sides, Right and Left, with no extra data.
 */
package jp.co.vk.model

enum class DominantArm {
  Right,
  Left
}
