/*
 * Actor that drives a list of particle effects: act advances them by a scaled delta and, when loop
 * is on, resets and restarts each one that completes. positionChanged moves the emitters to the
 * actor's x and y. The list constructor loops by default, but the single-effect constructor does
 * not.
 */
package com.gallatra.bc.utils

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.scenes.scene2d.Actor

open class ParticleEffectActor(val effects: List<ParticleEffect>, var timeScale: Float = 1f, var loop: Boolean = true) : Actor() {

    constructor(effect: ParticleEffect, timeScale: Float = 1f, loop: Boolean = false) : this(listOf(effect), timeScale, loop)

    fun start() {
        effects.forEach {
            it.start()
        }
    }

    fun reset() {
        effects.forEach {
            it.reset()
        }
    }

    fun restart() {
        reset()
        start()
    }

    override fun act(delta: Float) {
        super.act(delta)
        effects.forEach { effect ->
            effect.update(timeScale * delta)
            if (effect.isComplete && loop) {
                effect.reset()
                effect.start()
            }
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        effects.forEach {
            it.draw(batch)
        }
    }

    override fun positionChanged() {
        super.positionChanged()
        effects.forEach {
            it.setPosition(x, y)
        }
    }
}
