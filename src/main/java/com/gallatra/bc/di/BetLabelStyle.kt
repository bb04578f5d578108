/*
 * Supplies a function object whose every call builds a new label style with the Arial font in
 * blue.
 */
package com.gallatra.bc.di

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.ui.Label

class BetLabelStyle : () -> Label.LabelStyle by (
    {
        Label.LabelStyle().apply {
            font = Assets.Fonts.arial()
            fontColor = Color.BLUE

        }
    }
)
