/*
 * Byte-length caps for event names (40), parameter names (40) and parameter values (100), counted
 * in bytes rather than characters.
 */
package jp.co.garriren.fenberex.analytics.constant

object FirebaseConstant {
    /**
     * 最大40バイト
     */
    const val maxEventNameByte = 40

    /**
     * 最大40バイト
     */
    const val maxEventParamNameByte = 40

    /**
     * 最大100バイト
     */
    const val maxEventParamValueByte = 100
}
