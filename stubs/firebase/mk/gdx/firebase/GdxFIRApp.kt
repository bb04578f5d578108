/*
 * Stand-in for mk.gdx.firebase (gdx-fireapp 1.x), which is not served anywhere reachable. This
 * replacement is a small local database: the folder named by -Dfirebase.database.dir holds one
 * JSON file per node (see DatabaseDistribution). Only the members the game calls are here.
 */
package mk.gdx.firebase

class GdxFIRApp private constructor() {
    /** Nothing to set up for a local folder. */
    fun configure() {}

    companion object {
        private val app = GdxFIRApp()

        fun instance() = app
    }
}
