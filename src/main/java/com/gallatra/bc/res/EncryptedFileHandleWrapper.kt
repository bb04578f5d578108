/*
 * Wraps a libGDX FileHandle so readBytes returns the wrapped file's bytes run through
 * SecurityManager.decrypt, while child and parent return new wrappers with the same
 * SecurityManager, so navigating from a wrapped file keeps decrypting.
 */
package com.gallatra.bc.res

import com.badlogic.gdx.files.FileHandle
import com.nathanbui.crypter.SecurityManager
import com.nathanbui.crypter.base64.CryptoException

class EncryptedFileHandleWrapper(
    private val securityManager: SecurityManager,
    private val fileHandle: FileHandle
) : FileHandle(fileHandle.file()) {

    override fun readBytes(): ByteArray? {
        try {
            val encryptedBytes = fileHandle.readBytes()
            return securityManager.decrypt(encryptedBytes)
        } catch (e: CryptoException) {
            println("readBytesFailed")
            e.printStackTrace()
        }
        // Reached only after a CryptoException, so callers get null instead of bytes.
        return null
    }

    override fun child(name: String): FileHandle {
        return EncryptedFileHandleWrapper(securityManager, fileHandle.child(name))
    }

    override fun parent(): FileHandle {
        return EncryptedFileHandleWrapper(securityManager, fileHandle.parent())
    }
}
