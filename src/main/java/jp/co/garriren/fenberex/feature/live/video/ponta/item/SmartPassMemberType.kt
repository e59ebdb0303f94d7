/*
 * Maps integer membership codes to member types, each of which states whether it counts as
 * SmartPass.
 */
package jp.co.garriren.fenberex.feature.live.video.ponta.item

enum class SmartPassMemberType(val type: Int) {
    SmartPass(1) {
        override val isSmartPass: Boolean
            get() = true
    },

    Premium(2) {
        override val isSmartPass: Boolean
            get() = true
    },

    Unregistered(9) {
        override val isSmartPass: Boolean
            get() = false
    },

    Cancel(99) {
        override val isSmartPass: Boolean
            get() = false
    },

    None(0) {
        override val isSmartPass: Boolean
            get() = false
    }

    ;

    /**
     * Only SmartPass and Premium return true.
     */
    abstract val isSmartPass: Boolean

    companion object {
        @JvmStatic
        fun of(type: Int): SmartPassMemberType {
            // Scans every entry for a matching code, so of(2) returns Premium, while a code with
            // no entry, such as 3, throws NoSuchElementException.
            return values().first { it.type == type }
        }
    }
}
