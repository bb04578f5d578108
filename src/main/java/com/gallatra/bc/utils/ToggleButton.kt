package com.gallatra.bc.utils

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

/**
 * Shows on while enabled and off otherwise. A tap flips it and fires a ChangeEvent; setting
 * isEnabled in code fires none.
 */
class ToggleButton(private val on: TextureRegion, private val off: TextureRegion) : Image(on) {
    var isEnabled = true
        set(value) {
            field = value
            drawable = (if (value) on else off).toDrawable()
        }

    init {
        addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                isEnabled = !isEnabled
                fire(ChangeListener.ChangeEvent())
            }
        })
    }
}
