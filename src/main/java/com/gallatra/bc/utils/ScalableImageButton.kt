/*
 * ImageButton that shrinks its inner image to 90% of the last scale set while a touch is held, and
 * puts it back on release or when the touch is dragged off. Each scale setter records its values
 * as the defaults the press effect scales from and copies them onto the image. When the size
 * changes, the image is resized and both origins are re-centered, so the shrink happens around the
 * middle. Hit testing uses the preferred size, not the current bounds.
 */
package com.gallatra.bc.utils

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align

class ScalableImageButton : ImageButton {

    constructor(imageUp: Drawable) : super(imageUp) {
        init()
    }

    constructor(region: TextureRegion) : this(TextureRegionDrawable(region))

    /**
     * Written by every setScale override, so the press effect always scales from the latest scale.
     */
    private var defaultScaleX = 1f
    private var defaultScaleY = 1f
    private var customOrigin = Align.center

    companion object {
        private const val SCALE = 0.9f
    }

    private fun init() {
        setOrigin(customOrigin)
        image.setOrigin(customOrigin)

        addListener(object : ClickListener() {
            override fun touchUp(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int) {
                super.touchUp(event, x, y, pointer, button)
                // Goes through the overridden setScale, which resets the button and the image and
                // rewrites the defaults with the same values.
                setScale(defaultScaleX, defaultScaleY)
                image.setScale(defaultScaleX, defaultScaleY)
            }

            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                // Returning false when disabled means scene2d sends this listener no drag or
                // touchUp events for that touch.
                return if (!isDisabled) {
                    image.setScale(defaultScaleX * SCALE, defaultScaleY * SCALE)
                    true
                } else false
            }

            override fun touchDragged(event: InputEvent?, x: Float, y: Float, pointer: Int) {
                super.touchDragged(event, x, y, pointer)
                // x and y are in the button's local coordinates, so the image shrinks while the
                // finger is over the button and returns to the default scale once it leaves.
                if (hit(x, y, isTouchable) != null) {
                    image.setScale(defaultScaleX * SCALE, defaultScaleY * SCALE)
                } else {
                    image.setScale(defaultScaleX, defaultScaleY)
                }
            }
        })
    }

    override fun hit(x: Float, y: Float, touchable: Boolean): Actor? {
        return if (touchable && this.touchable == Touchable.enabled && isVisible) {
            // The bounds are strict. With prefWidth 100, x = 50 hits but x = 0 and x = 100 miss.
            // Area beyond the preferred size never responds, even when the button is larger.
            if (0f < x && x < prefWidth && 0f < y && y < prefHeight) {
                this
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * All four scale overrides keep the button, the recorded defaults and the image in step.
     */
    override fun setScale(scaleXY: Float) {
        super.setScale(scaleXY)
        defaultScaleX = scaleXY
        defaultScaleY = scaleXY
        image.setScale(scaleXY)
    }

    override fun setScaleX(scaleX: Float) {
        super.setScaleX(scaleX)
        defaultScaleX = scaleX
        image.scaleX = scaleX
    }

    override fun setScaleY(scaleY: Float) {
        super.setScaleY(scaleY)
        defaultScaleY = scaleY
        image.scaleY = scaleY
    }

    override fun setScale(scaleX: Float, scaleY: Float) {
        super.setScale(scaleX, scaleY)
        defaultScaleX = scaleX
        defaultScaleY = scaleY
        image.setScale(scaleX, scaleY)
    }

    override fun sizeChanged() {
        super.sizeChanged()
        image.setSize(width, height)
        // Setting the origin by alignment works it out from the current size, so it must be
        // applied again after every resize to stay centered.
        setOrigin(customOrigin)
        image.setOrigin(customOrigin)
    }
}
