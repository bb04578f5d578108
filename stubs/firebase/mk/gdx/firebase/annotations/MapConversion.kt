/*
 * Stand-in for mk.gdx.firebase's annotation (see GdxFIRApp.kt). The local database reads nodes
 * straight into the class asked for, so nothing reads it.
 */
package mk.gdx.firebase.annotations

import kotlin.reflect.KClass

@Target(AnnotationTarget.FUNCTION)
annotation class MapConversion(val value: KClass<*>)
