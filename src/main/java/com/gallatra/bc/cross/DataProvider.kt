/*
 * Contract for a connectable data source that reports connection state and PlayModel changes to
 * one listener.
 */
package com.gallatra.bc.cross

interface DataProvider {
    var connectionString: String
    var listener: RealDataChangeListener?

    fun connect()
    fun disconnect()
}
