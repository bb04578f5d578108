/*
 * Base screen that wires a scene2d Stage to the shared viewport and batch and manages a centered
 * content root group. show() rebuilds the stage, clears the root, mutes sounds and asks the
 * subclass to queue assets through loadAssets(). render() then polls assets.update() each frame;
 * once loading completes, it runs initView() and then onViewLoaded() a single time and restores
 * the saved sound setting. Subclasses place actors with the addTo helpers: into the content root,
 * behind it, or directly on the stage.
 */
package com.gallatra.bc.screen

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.gallatra.bc.DEFAULT_WORLD_HEIGHT
import com.gallatra.bc.DEFAULT_WORLD_WIDTH
import com.gallatra.bc.di.Assets
import com.gallatra.bc.di.DependencyContainer
import com.gallatra.bc.di.GraphicContainer
import com.gallatra.bc.utils.centerParent
import com.gallatra.bc.utils.fitStage

import ktx.app.KtxScreen

/**
 * 기본 코드가 적용된 구성 모듈 간 결합 허브
 */
abstract class MyAbstractScreen(protected val assets: Assets = DependencyContainer.getProvider<Assets>().invoke(),
                                graphicContainer: GraphicContainer = DependencyContainer.getProvider<GraphicContainer>().invoke()) : KtxScreen {
    protected var mWidth = DEFAULT_WORLD_WIDTH
    protected var mHeight = DEFAULT_WORLD_HEIGHT
    protected var mStage: Stage = Stage(graphicContainer.viewport, graphicContainer.batch)
    private var mRoot = Group()
    private var isViewInitialized = false
    private var tempSoundEnabled = false

    init {
        with(mRoot) {
            // Only the children receive touches, so the root group's empty area does not swallow
            // input meant for actors behind it.
            touchable = Touchable.childrenOnly
            setSize(DEFAULT_WORLD_WIDTH, DEFAULT_WORLD_HEIGHT)
        }
    }

    override fun show() {
        Gdx.input.inputProcessor = mStage
        with(mStage) {
            clear()
            root.fitStage()
            addActor(mRoot)
            mRoot.centerParent()
        }
        mRoot.clearChildren()
        // Reset so that every show() reloads and rebuilds the view through render.
        isViewInitialized = false
        // sounds stay muted until the view has finished loading
        tempSoundEnabled = Assets.Sounds.enabled
        Assets.Sounds.enabled = false
        loadAssets()
    }

    open fun onViewLoaded() {

    }

    override fun render(delta: Float) {
        if (!isViewInitialized) {
            if (assets.update()) {
                initView()
                isViewInitialized = true
                onViewLoaded()
                Assets.Sounds.enabled = tempSoundEnabled
            }
        }
        mStage.act()
        mStage.draw()
    }

    abstract fun loadAssets()

    abstract fun initView()

    override fun dispose() {
        mStage.dispose()
    }

    fun Actor.addToRoot() {
        mRoot.addActor(this)
    }

    @JvmName("addActorToRoot")
    fun addToRoot(actor: Actor) = actor.addToRoot()

    fun Actor.addToBackground() {
        // Inserting the actor before mRoot in the stage root draws it underneath all screen
        // content.
        mStage.root.addActorBefore(mRoot, this)
    }

    fun Actor.addToScreen() {
        mStage.root.addActor(this)
    }
}
