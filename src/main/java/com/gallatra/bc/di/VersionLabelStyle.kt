/*
 * Supplies a function object whose every call builds a new forest-green label style using
 * Assets.Fonts.arial.withScale(0.5f).
 */
package com.gallatra.bc.di

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.ui.Label

class VersionLabelStyle : () -> Label.LabelStyle by (
        {
            Label.LabelStyle().apply {
                font = Assets.Fonts.arial.withScale(0.5f)
                fontColor = Color.FOREST
            }
        })
