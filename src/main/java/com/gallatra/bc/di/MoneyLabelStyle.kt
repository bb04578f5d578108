/*
 * Supplies a function object whose every call builds a new white label style using
 * Assets.Fonts.arial.withScale(0.9f).
 */
package com.gallatra.bc.di

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.ui.Label

class MoneyLabelStyle : () -> Label.LabelStyle by (
    {
        Label.LabelStyle().apply {
            font = Assets.Fonts.arial.withScale(0.9f)
            fontColor = Color.WHITE
        }
    })
