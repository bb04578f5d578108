/*
 * Returns a new GdxDataProvider with the default connection string on each call.
 */
package com.gallatra.bc.cross

class GdxDataProviderFactory : DataProviderFactory {
    override fun create(): DataProvider = GdxDataProvider()

}
