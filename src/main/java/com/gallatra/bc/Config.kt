/*
 * Global game settings: a mutable vibration switch checked by vibrate(), which buzzes for 150 ms,
 * plus constants for storage keys, starting money, world size and encrypted file names.
 */
package com.gallatra.bc

import com.badlogic.gdx.Gdx

var vibrateEnabled: Boolean = true
fun vibrate() {
    if (vibrateEnabled)
        Gdx.input.vibrate(150)
}

const val DATABASE_STRING = "BC1_NEW"
const val RULE_OFFLINE_COUNT = 24

const val PREFERENCES_ID = "com.baucua_baucua"
const val DISPLAY_VERSION = "1.0.1"
const val DEFAULT_MONEY = 100000


const val SECRET_KEY = "YOUR_SECRET_KEY"
const val ENCRYPT_FILE_EXTENSION = "enc"
const val ENCRYPT_FILE_EXTENSION_WITH_DOT = ".$ENCRYPT_FILE_EXTENSION"

const val DEFAULT_WORLD_WIDTH = 1080f
const val DEFAULT_WORLD_HEIGHT = 1920f
