/*
 * Returns a new OfflineDataProvider on every create call, with an empty connection string.
 */
package com.gallatra.bc.cross

class OfflineDataProviderFactory : DataProviderFactory {
    override fun create(): DataProvider = OfflineDataProvider()

}
