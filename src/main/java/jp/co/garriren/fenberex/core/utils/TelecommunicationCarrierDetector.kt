package jp.co.garriren.fenberex.core.utils

/**
 * Lets callers depend on the au check without a concrete implementation.
 */
interface TelecommunicationCarrierDetector {

    /**
     *
     * Returns if user is au customer
     *
     * @return boolean indicating whether it's au customer
     */
    fun isAu(): Boolean
}
