/*
 * Callbacks a DataProvider invokes on connection, on disconnection and for each PlayModel update.
 */
package com.gallatra.bc.cross

import com.gallatra.bc.model.PlayModel

interface RealDataChangeListener {
    fun onConnected()
    fun onDataChange(model: PlayModel)
    fun onDisconnected()
}
