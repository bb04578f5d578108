/*
 * Realtime-database DataProvider built on gdx-fireapp. connect() configures the app, opens a
 * reference at connectionString, keeps it synced and forwards PlayModel changes and connectivity
 * events to listener. disconnect() drops the listener and detaches.
 */
package com.gallatra.bc.cross

import com.gallatra.bc.DATABASE_STRING
import com.gallatra.bc.model.PlayModel
import mk.gdx.firebase.GdxFIRApp
import mk.gdx.firebase.GdxFIRDatabase
import mk.gdx.firebase.annotations.MapConversion
import mk.gdx.firebase.distributions.DatabaseDistribution
import mk.gdx.firebase.listeners.ConnectedListener
import mk.gdx.firebase.listeners.DataChangeListener

class GdxDataProvider(
    override var connectionString: String = DATABASE_STRING
) : DataProvider {
    override var listener: RealDataChangeListener? = null

    private lateinit var dataDistributor: DatabaseDistribution

    override fun connect() {
        GdxFIRApp.instance().configure()
        // Replaced on each connect, so disconnect acts on the most recent reference.
        dataDistributor = GdxFIRDatabase.instance().inReference(connectionString)
        //noinspection GDXKotlinObjectConversion,GDXKotlinFieldConversion
        dataDistributor.apply {
            keepSynced(true)

            onDataChange(PlayModel::class.java, object : DataChangeListener<PlayModel> {
                @MapConversion(PlayModel::class)
                override fun onChange(model: PlayModel) {
                    listener?.onDataChange(model)
                }

                // A cancelled read is reported to the listener as a disconnection.
                override fun onCanceled(e: Exception) {
                    e.printStackTrace()
                    listener?.onDisconnected()
                }

            })

            //whether your application's connectivity to Firebase Realtime Database server is online or offline.
            onConnect(object : ConnectedListener {
                override fun onDisconnect() {
                    listener?.onDisconnected()
                }

                override fun onConnect() {
                    listener?.onConnected()
                }
            })
        }

    }

    override fun disconnect() {
        // Cleared first, so events arriving while detaching are ignored.
        listener = null

        // If this runs before connect, dataDistributor is uninitialized, and the resulting
        // exception is caught and ignored.
        try {
            dataDistributor.apply {
                keepSynced(false)
                onDataChange(PlayModel::class.java, null)
            }
        } catch (e: Exception) {
        }
    }
}
