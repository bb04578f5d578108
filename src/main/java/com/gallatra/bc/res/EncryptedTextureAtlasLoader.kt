/*
 * Extends the texture atlas loader so the dependency descriptors it reports for page textures have
 * their file handle cleared before they are returned.
 */
package com.gallatra.bc.res

import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.assets.loaders.FileHandleResolver
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.utils.Array

class EncryptedTextureAtlasLoader(resolver: FileHandleResolver) :
    TextureAtlasLoader(resolver) {

    override fun getDependencies(
        fileName: String?,
        atlasFile: FileHandle,
        parameter: TextureAtlasParameter?
    ): Array<AssetDescriptor<Any>> {
        val descriptors = super.getDependencies(fileName, atlasFile, parameter)
        descriptors.forEach {
            // With file null, each texture is looked up again from its fileName when it loads,
            // rather than through the handle super built.
            it.file = null
        }
        return descriptors
    }
}
