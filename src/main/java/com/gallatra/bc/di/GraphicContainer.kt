/*
 * Bundles a viewport and a batch into one value with generated equality and copy.
 */
package com.gallatra.bc.di

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.utils.viewport.Viewport

data class GraphicContainer(
    val viewport: Viewport,
    val batch: Batch
)
