/*
 * Asynchronous connectivity check whose answer arrives through the onComplete callback.
 */
package com.gallatra.bc.cross

interface NetworkManager {
    fun checkInternetConnected(onComplete: (Boolean) -> Unit)
}
