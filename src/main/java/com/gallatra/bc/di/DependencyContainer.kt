/*
 * Keeps one shared ktx-inject Context in a companion object, with reified helpers that register
 * singletons keyed by class and look up instances or providers from that context.
 */
package com.gallatra.bc.di

import ktx.inject.Context
import ktx.inject.SingletonProvider

class DependencyContainer {
    companion object {
        /**
         * Must be assigned before any helper runs, or the first access throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context

        private inline fun <reified T : Any> bindSingleton(instance: T) {
            context.setProvider(T::class.java, SingletonProvider(instance))
        }

        private inline operator fun <reified Type : Any> invoke(): Type = context()

        private inline fun <reified T : Any> get(): T = context()

        /**
         * The provider registered for T; invoking it gives the instance.
         */
        inline fun <reified T : Any> getProvider(): () -> T = context.provider()
    }
}
