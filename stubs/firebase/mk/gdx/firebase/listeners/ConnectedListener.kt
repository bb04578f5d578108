/*
 * Stand-in for mk.gdx.firebase's listener (see GdxFIRApp.kt).
 */
package mk.gdx.firebase.listeners

interface ConnectedListener {
    fun onConnect()
    fun onDisconnect()
}
