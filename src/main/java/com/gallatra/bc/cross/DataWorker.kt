/*
 * Wraps a DataProvider in a read-only property and adds no behaviour.
 */
package com.gallatra.bc.cross

class DataWorker(
    val dataProvider: DataProvider
) {

}
