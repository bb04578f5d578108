/*
 * Scene2d overlay that owns twelve firework particle effects loaded from the salut1 to salut12
 * files. Each act call updates every effect and gives each finished one a 1% chance to restart at
 * a random point, while draw renders only the effects still running.
 */
package com.gallatra.bc.utils

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.utils.Disposable

class FireworkActor : Actor(), Disposable {

    private val effectList = mutableListOf<ParticleEffect>()

    companion object {
        private const val CHANCE = 0.01f
    }

    init {
        val imgPath = Gdx.files.internal("effects/images")
        var i = 0
        // The post-increment makes i run from 1 to 12 inside the loop body.
        while (i++ < 12) {
            val effectPath = Gdx.files.internal("effects/salut$i.p")
            effectList.add(ParticleEffect().apply { load(effectPath, imgPath) })
        }
        // With touch disabled, hit tests pass through this overlay to the actors beneath it.
        touchable = Touchable.disabled
    }

    override fun act(delta: Float) {
        super.act(delta)
        effectList.forEach { effect ->
            effect.update(delta)
            // The 1% chance is rolled once per frame, so how often effects restart depends on the
            // frame rate.
            if (effect.isComplete && MathUtils.randomBoolean(CHANCE)) {
                // The point is drawn from 0 to width and 0 to height, and the effect is drawn
                // straight to the batch, so the actor's own x and y are not added.
                effect.setPosition(MathUtils.random(width), MathUtils.random(height))
                effect.start()
            }
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        effectList.forEach {
            if (!it.isComplete) {
                it.draw(batch)
            }
        }
    }

    /**
     * The effects own the textures they loaded, so the owner calls this when it discards the actor.
     */
    override fun dispose() {
        effectList.forEach { it.dispose() }
    }
}
