/*
 * Maps each asset name to an internal file with the same path but its extension swapped for
 * extensionWithDot, wrapped so reads decrypt.
 */
package com.gallatra.bc.res

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver
import com.badlogic.gdx.files.FileHandle
import com.nathanbui.crypter.SecurityManager

/***
 * Custom resolver để xử lý các file đã mã hóa.
 */
class EncryptedInternalFileHandleResolver(
    private val securityManager: SecurityManager,
    private val extensionWithDot: String,
) : InternalFileHandleResolver() {
    override fun resolve(fileName: String): FileHandle {
        // With ".enc", "ui/atlas.png" drops its extension and resolves to internal "ui/atlas.enc".
        val potentialEncryptedFile = super.resolve(super.resolve(fileName).pathWithoutExtension() + extensionWithDot)
        return EncryptedFileHandleWrapper(securityManager, potentialEncryptedFile)
    }
}
