/*
 * Stand-in for com.nathanbui.crypter, an outside library that is not served anywhere reachable.
 * It decodes nothing: decrypt hands back the bytes it is given, so the placeholder art is stored
 * unencrypted under the .enc names. Like the real one, it refuses to work before a key is
 * registered.
 */
package com.nathanbui.crypter

import com.nathanbui.crypter.base64.CryptoException

object SecurityManager {
    private var key: String? = null

    fun register(key: String) {
        this.key = key
    }

    fun decrypt(bytes: ByteArray): ByteArray {
        if (key == null) throw CryptoException("no key registered")
        return bytes
    }
}
