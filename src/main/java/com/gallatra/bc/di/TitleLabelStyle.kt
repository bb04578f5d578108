/*
 * Supplies a function object whose every call builds a new yellow title label style using
 * Assets.Fonts.thangvu_100.withScale(1.5f).
 */
package com.gallatra.bc.di

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.ui.Label

class TitleLabelStyle: () -> Label.LabelStyle by (
        {
            Label.LabelStyle().apply {
                font = Assets.Fonts.thangvu_100.withScale(1.5f)
                fontColor = Color.YELLOW
            }
        })
