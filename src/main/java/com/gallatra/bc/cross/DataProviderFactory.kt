/*
 * Creates DataProvider instances. MyGame registers one as a singleton.
 */
package com.gallatra.bc.cross

interface DataProviderFactory {
    fun create(): DataProvider
}
