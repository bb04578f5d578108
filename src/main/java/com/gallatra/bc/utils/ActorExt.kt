package com.gallatra.bc.utils

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.gallatra.bc.di.Assets

/*
 * Layout helpers for scene2d actors. Each one that names the parent or another actor needs that
 * actor already placed; offsets and margins are in world units.
 */

fun Actor.fitStage() = setBounds(0f, 0f, stage.width, stage.height)

fun Actor.centerParent() = setPosition(parent.width / 2, parent.height / 2, Align.center)

/** Centres this actor on a sibling. */
fun Actor.centerOf(other: Actor) = setPosition(other.x + other.width / 2, other.y + other.height / 2, Align.center)

/** Centred horizontally, its top offset below the parent's top. */
fun Actor.topCenter(offset: Float = 0f) = setPosition(parent.width / 2, parent.height - offset, Align.top)

/** Centred horizontally, its bottom offset above the parent's bottom. */
fun Actor.bottomCenter(offset: Float = 0f) = setPosition(parent.width / 2, offset, Align.bottom)

fun Actor.topLeft() = setPosition(0f, parent.height, Align.topLeft)

/** Its top offset below the parent's top; x stays. */
fun <T : Actor> T.top(offset: Float = 0f): T = apply { y = parent.height - height - offset }

/** Its left edge offset right of the parent's left; y stays. */
fun <T : Actor> T.left(offset: Float = 0f): T = apply { x = offset }

/** Margin above other, centred on it. */
fun Actor.topOf(other: Actor, margin: Float = 0f) = setPosition(other.x + other.width / 2, other.top + margin, Align.bottom)

/** Margin below other, centred on it. */
fun Actor.bottomOf(other: Actor, margin: Float = 0f) = setPosition(other.x + other.width / 2, other.y - margin, Align.top)

/** Margin left of other, level with its bottom. */
fun Actor.leftOf(other: Actor, margin: Float = 0f) = setPosition(other.x - margin, other.y, Align.bottomRight)

/** Margin right of other, level with its bottom. */
fun Actor.rightOf(other: Actor, margin: Float = 0f) = setPosition(other.right + margin, other.y, Align.bottomLeft)

fun Actor.getSize() = Vector2(width, height)

fun Actor.setSize(size: Vector2) = setSize(size.x, size.y)

var Actor.size: Vector2
    @JvmName("size") get() = getSize()
    @JvmName("size") set(value) = setSize(value)

fun Actor.getPosition() = Vector2(x, y)

fun Actor.setPosition(position: Vector2) = setPosition(position.x, position.y)

fun sizeOf(width: Int, height: Int) = Vector2(width.toFloat(), height.toFloat())

fun Vector2.width() = x

fun Vector2.height() = y

fun TextureRegion.toDrawable() = TextureRegionDrawable(this)

/** The image's region, answering a tap with onClick. */
fun buttonOf(image: Assets.Images, onClick: () -> Unit) = Image(image()).apply {
    addListener(object : ClickListener() {
        override fun clicked(event: InputEvent, x: Float, y: Float) = onClick()
    })
}
