/*
 * Builds the home menu. loadAssets loads the shared assets and the flower atlas. initView then
 * stacks the background images, title, buttons, device label and a particle effect on the root.
 * Each button action calls the router, which switches screens or exits. The particle effect reads
 * its atlas from the asset manager, so it needs loadAssets to have finished first.
 */
package com.gallatra.bc.screen.home

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import com.gallatra.bc.DISPLAY_VERSION
import com.gallatra.bc.cross.NativeService
import com.gallatra.bc.di.Assets
import com.gallatra.bc.di.DependencyContainer
import com.gallatra.bc.screen.MyAbstractScreen
import com.gallatra.bc.utils.ParticleEffectActor
import com.gallatra.bc.utils.bottomCenter
import com.gallatra.bc.utils.bottomOf
import com.gallatra.bc.utils.buttonOf
import com.gallatra.bc.utils.centerParent
import com.gallatra.bc.utils.size
import com.gallatra.bc.utils.topCenter
import com.gallatra.bc.utils.topLeft

class HomeScreen(private val router: HomeRouter = HomeRouter()) : MyAbstractScreen(), Home.View {

    override fun loadAssets() {
        assets.load()
        assets.loadAtlas("effects/flowers.atlas")
        // Blocks until every queued asset is loaded, so the atlas is already in the manager when
        // initView fetches it.
        assets.finishLoading()
    }

    override fun initView() {
        addBackground()
        addButtons()
        addDeviceId()

        // The effect's images come from the flower atlas loaded earlier, not from separate image
        // files.
        val effect = ParticleEffect().apply {
            load(Gdx.files.internal("effects/flowers.p"),
                    assets.manager.get("effects/flowers.atlas", TextureAtlas::class.java))
        }
        ParticleEffectActor(effect).also { addToRoot(it) }.apply {
            topLeft()
            start()
        }
    }

    private fun addBackground() {
        // The image is added to the root inside also, before apply runs, because the apply block
        // reads parent.size and centers on the parent.
        Image(Assets.Images.background()).also { addToRoot(it) }.apply {
            size = parent.size
            centerParent()
        }

        Image(Assets.Images.decor()).also { addToRoot(it) }.apply {
            topCenter()
        }

        Image(Assets.Images.dice_cua()).also { addToRoot(it) }.apply {
            topCenter(280f)
            // libGDX scales around the origin, so centering it first makes the 2× scale grow the
            // dice evenly on all sides instead of from its bottom-left corner.
            setOrigin(Align.center)
            setScale(2f)
        }

        Label("Bầu cua dân gian", Assets.Styles.TITLE_LABEL_STYLE()).also { addToRoot(it) }.apply {
            setAlignment(Align.center)
            topCenter(650f)
        }
    }

    private fun addButtons() {
        val battleButton = buttonOf(Assets.Images.button_battle) {
            router.navigateToBattle()
        }
        addToRoot(battleButton)
        // The offset is a share of mHeight, so the menu adapts to the screen size; with mHeight
        // 1280 the offset is 576.
        battleButton.topCenter(mHeight * 0.45f)

        val playButton = buttonOf(Assets.Images.button_play){
            router.navigateToPlay()
        }
        addToRoot(playButton)
        // Every later button is placed below the one before it with a 30 gap. Moving the battle
        // button therefore shifts the whole column, and the buttons must be added in this order.
        playButton.bottomOf(battleButton, 30f)
        playButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
            }
        })

        val rateButton = buttonOf(Assets.Images.button_rate){ }
        addToRoot(rateButton)
        rateButton.bottomOf(playButton, 30f)

        val exitButton = buttonOf(Assets.Images.button_exit){
            router.exit()
        }
        addToRoot(exitButton)
        exitButton.bottomOf(rateButton, 30f)
    }

    private fun addDeviceId() {
        // Created with empty text, and filled only after it has been placed.
        val label = Label("", Assets.Styles.VERSION_LABEL_STYLE())
        addToRoot(label)
        label.setAlignment(Align.bottom)
        label.bottomCenter(10f)

        // The native service is looked up when the label is built, and it supplies the device name
        // and id shown next to the display version.
        val nativeService = DependencyContainer.context.getProvider(NativeService::class.java).invoke()
        label.setText("${nativeService.deviceName}: ${nativeService.deviceId} . version $DISPLAY_VERSION")
    }
}
