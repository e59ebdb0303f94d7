/*
 * Base for realtime player items whose identity is only key plus type, so subclass state is
 * ignored when comparing.
 */
package jp.co.garriren.fenberex.feature.stats.detail.item.stats.realtime

abstract class RealtimeItem {
    abstract val type: Type
    abstract val key: String

    override fun equals(other: Any?): Boolean {
        return if (other is RealtimeItem) {
            key == other.key && type == other.type
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Combines only the compared fields, keeping hashing consistent with equals.
        return key.hashCode() * 31 + type.hashCode()
    }

    enum class Type {
        Batter,
        Pitcher
    }
}
