/*
 * Bridges a data provider to the business logic: connect registers this worker as the provider's
 * listener and then connects, and provider callbacks are relayed as model updates or as
 * connectivity true or false. Events arriving while businessLogic is null are dropped.
 */
package com.gallatra.bc.screen.play

import com.gallatra.bc.DATABASE_STRING
import com.gallatra.bc.cross.DataProvider
import com.gallatra.bc.cross.DataProviderFactory
import com.gallatra.bc.cross.RealDataChangeListener
import com.gallatra.bc.di.DependencyContainer
import com.gallatra.bc.model.PlayModel

open class PlayWorker(val dataProvider: DataProvider = DependencyContainer.getProvider<DataProviderFactory>().invoke().create()): Play.Worker, RealDataChangeListener {

    override var businessLogic: Play.BusinessLogic? = null

    override fun connect() {
        // Set before connect so callbacks raised while connecting reach this worker.
        dataProvider.listener = this
        dataProvider.connectionString = DATABASE_STRING
        dataProvider.connect()
    }

    override fun disconnect() {
        dataProvider.disconnect()
    }

    override fun onDataChange(model: PlayModel) {
        businessLogic?.onDataChange(model)
    }

    override fun onConnected() {
        businessLogic?.onNetworkChange(true)
    }

    override fun onDisconnected() {
        businessLogic?.onNetworkChange(false)
    }
}
