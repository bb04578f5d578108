/*
 * Stand-in for mk.gdx.firebase's listener (see GdxFIRApp.kt).
 */
package mk.gdx.firebase.listeners

interface DataChangeListener<T> {
    fun onChange(model: T)
    fun onCanceled(e: Exception)
}
