/*
 * Root libGDX game that wires up shared services and screens. create() builds the batch and
 * viewport and registers singletons in a ktx Context, which DependencyContainer publishes. It then
 * loads encrypted assets, registers the secret key and opens HomeScreen. Android resume reloads
 * every asset before re-showing the current screen. dispose releases everything held in the shared
 * context.
 */
package com.gallatra.bc

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.assets.loaders.TextureLoader
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.utils.SharedLibraryLoader
import com.badlogic.gdx.utils.viewport.ExtendViewport
import com.badlogic.gdx.utils.viewport.Viewport
import com.nathanbui.crypter.SecurityManager
import com.gallatra.bc.cross.DataProviderFactory
import com.gallatra.bc.cross.GdxDataProviderFactory
import com.gallatra.bc.cross.GdxNetworkManager
import com.gallatra.bc.cross.NativeService
import com.gallatra.bc.cross.NetworkManager
import com.gallatra.bc.di.Assets
import com.gallatra.bc.di.Assets.Musics.tet_tet_tet
import com.gallatra.bc.di.DependencyContainer
import com.gallatra.bc.di.GraphicContainer
import com.gallatra.bc.di.ScreenNavigator
import com.gallatra.bc.res.EncryptedInternalFileHandleResolver
import com.gallatra.bc.res.EncryptedTextureAtlasLoader
import com.gallatra.bc.screen.battle.BattleScreen
import com.gallatra.bc.screen.home.HomeScreen
import com.gallatra.bc.screen.play.PlayScreen
import com.gallatra.bc.utils.PreferencesHelper
import ktx.app.KtxGame
import ktx.app.KtxScreen
import ktx.assets.disposeSafely
import ktx.inject.Context
import ktx.inject.SingletonProvider

class MyGame(
        private val nativeService: NativeService, private val dataProviderFactory: DataProviderFactory = GdxDataProviderFactory()
): KtxGame<KtxScreen>() {


    /**
     * Assigned in create(). Because it is lateinit, reading it earlier throws.
     */
    private lateinit var viewport: Viewport
    private val context = Context()
    /**
     * Parsed from an RGBA hex string and used as the clear colour on every frame.
     */
    private val color = Color.valueOf("A4E163FF")

    override fun create() {
        val batch: Batch = SpriteBatch()
        // Keeps the 1080 by 1920 world visible and extends it along one axis to fit other aspect
        // ratios. The update call sizes it to the current window.
        viewport = ExtendViewport( DEFAULT_WORLD_WIDTH, DEFAULT_WORLD_HEIGHT)
        viewport.update(Gdx.graphics.width, Gdx.graphics.height)

        DependencyContainer.context = context

        val graphicContainer = GraphicContainer(viewport, batch)
        context.setProvider(GraphicContainer::class.java, SingletonProvider(graphicContainer))
        context.setProvider(ScreenNavigator::class.java, SingletonProvider(ScreenNavigator(this@MyGame)))
        context.setProvider(PreferencesHelper::class.java, SingletonProvider(PreferencesHelper()))
        context.setProvider(DataProviderFactory::class.java, SingletonProvider(dataProviderFactory))
        context.setProvider(NetworkManager::class.java, SingletonProvider(GdxNetworkManager()))
        context.setProvider(NativeService::class.java, SingletonProvider(nativeService))

        // Must run after PreferencesHelper is registered, because it reads the sound, music and
        // vibration settings back out of DependencyContainer.context.
        initAssets()
        SecurityManager.register(SECRET_KEY)

        // Each screen is registered under its class, so setScreen can look it up by type.
        addScreen(HomeScreen::class.java, HomeScreen())
        addScreen(PlayScreen::class.java, PlayScreen())
        addScreen(BattleScreen::class.java, BattleScreen())

        startGame()
    }

    override fun resume() {
        // On Android the GL context can be lost while paused. Assets are therefore cleared, queued
        // again and loaded synchronously by finishLoading, and show() rebuilds the screen instead
        // of resume().
        if(SharedLibraryLoader.isAndroid) {
            DependencyContainer.context.getProvider(Assets::class.java)().apply {
                clear()
                load()
                finishLoading()
            }
            currentScreen.show()
        } else currentScreen.resume()

        // The music paused in pause() restarts here on every platform.
        tet_tet_tet.play()
    }

    override fun render() {
        // Alpha is forced to 1 whatever the parsed colour holds.
        Gdx.gl.glClearColor(color.r, color.g, color.b, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

        // KtxGame's own render is not called. Only the current screen is drawn, with the frame
        // delta.
        currentScreen.render(Gdx.graphics.deltaTime)
    }

    override fun pause() {
        super.pause()
        tet_tet_tet.pause()
    }

    override fun dispose() {
        super.dispose()

        // Disposes every disposable provider and then empties the context, so later lookups find
        // nothing registered.
        DependencyContainer.context.disposeSafely()
        DependencyContainer.context.clear()
    }

    private fun initAssets(): Assets {
        val assetManager = AssetManager()

        // Textures are resolved through the encrypted resolver using the ".enc" extension. Atlas
        // files go through EncryptedTextureAtlasLoader over the plain internal resolver.
        assetManager.setLoader(Texture::class.java, TextureLoader(EncryptedInternalFileHandleResolver(SecurityManager, ENCRYPT_FILE_EXTENSION_WITH_DOT)))
        assetManager.setLoader(TextureAtlas::class.java, EncryptedTextureAtlasLoader(InternalFileHandleResolver()))

        val assets = Assets(assetManager, "images/atlas.atlas")
        assets.load()

        val preferencesHelper: PreferencesHelper = DependencyContainer.context.getProvider(PreferencesHelper::class.java)()
        // The flags are copied from saved preferences before tet_tet_tet is first played.
        Assets.Sounds.enabled = preferencesHelper.isSoundEnabled
        Assets.Musics.enabled = preferencesHelper.isMusicEnabled
        tet_tet_tet.play()
        vibrateEnabled = preferencesHelper.isVibrateEnabled

        // Assets and AssetManager become resolvable only here, after loading has been queued.
        context.setProvider(AssetManager::class.java, SingletonProvider(assetManager))
        context.setProvider(Assets::class.java, SingletonProvider(assets))

        return assets
    }

    private fun startGame() {
        setScreen<HomeScreen>()
    }
}
