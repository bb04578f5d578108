/*
 * Stand-in for mk.gdx.firebase's database entry point (see GdxFIRApp.kt).
 */
package mk.gdx.firebase

import mk.gdx.firebase.distributions.DatabaseDistribution

class GdxFIRDatabase private constructor() {
    fun inReference(path: String) = DatabaseDistribution(path)

    companion object {
        private val database = GdxFIRDatabase()

        fun instance() = database
    }
}
