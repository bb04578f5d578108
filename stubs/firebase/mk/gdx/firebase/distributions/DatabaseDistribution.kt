/*
 * Stand-in for mk.gdx.firebase's node reference (see GdxFIRApp.kt). Node `path` is the file
 * path.json in the folder named by -Dfirebase.database.dir. Both kinds of listener are checked
 * once a second by a libGDX Timer task, so they are called on the render thread.
 */
package mk.gdx.firebase.distributions

import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.Timer
import mk.gdx.firebase.listeners.ConnectedListener
import mk.gdx.firebase.listeners.DataChangeListener
import java.io.File

class DatabaseDistribution(private val path: String) {
    private var dataTask: Timer.Task? = null
    private var connectTask: Timer.Task? = null

    private val folder: File?
        get() = System.getProperty("firebase.database.dir")?.let { File(it) }?.takeIf { it.isDirectory }

    /** A local folder is always in sync; false stops this reference's connection reports. */
    fun keepSynced(synced: Boolean) {
        if (!synced) connectTask?.cancel()
    }

    /**
     * Delivers the node read into type, then again each time the file's text changes. JSON that
     * can't be read goes to onCanceled. A null listener detaches the one before.
     */
    fun <T> onDataChange(type: Class<T>, listener: DataChangeListener<T>?) {
        dataTask?.cancel()
        dataTask = null
        if (listener == null) return
        var seen: String? = null
        dataTask = every {
            val file = folder?.let { File(it, "$path.json") }?.takeIf { it.isFile } ?: return@every
            val text = file.readText()
            if (text == seen) return@every
            seen = text
            val model = try {
                Json().apply { setIgnoreUnknownFields(true) }.fromJson(type, text)
            } catch (e: Exception) {
                listener.onCanceled(e)
                return@every
            }
            listener.onChange(model)
        }
    }

    /** onConnect while the folder exists, onDisconnect while it is unset or missing; each on a change. */
    fun onConnect(listener: ConnectedListener) {
        connectTask?.cancel()
        var connected: Boolean? = null
        connectTask = every {
            val now = folder != null
            if (now == connected) return@every
            connected = now
            if (now) listener.onConnect() else listener.onDisconnect()
        }
    }

    private fun every(check: () -> Unit) = Timer.schedule(object : Timer.Task() {
        override fun run() = check()
    }, 0f, 1f)
}
