/*
 * Platform hook that gives shared code a device name and identifier.
 */
package com.gallatra.bc.cross

interface NativeService {
    val deviceName: String
    val deviceId: String
}
