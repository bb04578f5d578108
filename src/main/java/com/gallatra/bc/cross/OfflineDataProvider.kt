/*
 * Provider with no backend. connect only tells the listener it is connected, and disconnect does
 * nothing.
 */
package com.gallatra.bc.cross

class OfflineDataProvider(
        override var connectionString: String = "",
        override var listener: RealDataChangeListener? = null
) : DataProvider {
    override fun connect() {
        listener?.onConnected()
    }

    override fun disconnect() {
    }

}
