package com.gallatra.bc.di

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * The game's atlas, fonts and sounds, loaded through manager. The enums below read from the
 * Assets made last, so a restarted game draws from its own manager.
 */
class Assets(val manager: AssetManager, private val atlasPath: String) {
    private val musics = mutableMapOf<Musics, Music>()

    init {
        current = this
    }

    /**
     * Queues the atlas and the fonts; update() or finishLoading() loads them.
     */
    fun load() {
        loadAtlas(atlasPath)
        Fonts.values().forEach { manager.load(it.path, BitmapFont::class.java) }
    }

    fun loadAtlas(path: String) = manager.load(path, TextureAtlas::class.java)

    fun update() = manager.update()

    fun finishLoading() = manager.finishLoading()

    fun clear() = manager.clear()

    enum class Images {
        background, decor, dot, disk_bottom, disk_top, money_bar, button,
        dice_bau, dice_cua, dice_tom, dice_ca, dice_ga, dice_nai,
        bet_bau, bet_cua, bet_tom, bet_ca, bet_ga, bet_nai,
        button_battle, button_play, button_rate, button_exit, button_back, button_open, button_close,
        sound_on, sound_off, chip_100k, chip_200k, chip_500k, chip_1000k;

        operator fun invoke(): TextureRegion =
            current.manager.get(current.atlasPath, TextureAtlas::class.java).findRegion(name)
    }

    enum class Fonts {
        arial, thangvu_100;

        val path get() = "fonts/$name.fnt"

        operator fun invoke(): BitmapFont = current.manager.get(path, BitmapFont::class.java)

        /**
         * A font of its own over the same pages, so scaling it leaves the shared font as it is.
         */
        fun withScale(scale: Float): BitmapFont {
            val font = invoke()
            return BitmapFont(BitmapFont.BitmapFontData(Gdx.files.internal(path), font.data.flipped),
                    font.regions, font.usesIntegerPositions()).apply { data.setScale(scale) }
        }
    }

    enum class Sounds {
        shake, win;

        private val path get() = "sounds/$name.wav"

        fun load() = current.manager.load(path, Sound::class.java)

        fun play() {
            if (enabled) current.manager.get(path, Sound::class.java).play()
        }

        companion object {
            var enabled = true
        }
    }

    /**
     * Streamed straight from the file rather than through the manager, so it can play before
     * anything has loaded.
     */
    enum class Musics {
        tet_tet_tet;

        val music: Music
            get() = current.musics.getOrPut(this) {
                Gdx.audio.newMusic(Gdx.files.internal("sounds/$name.wav")).apply { isLooping = true }
            }

        fun play() {
            if (enabled) music.play()
        }

        fun pause() = music.pause()

        fun stop() = music.stop()

        companion object {
            var enabled = true
        }
    }

    object Styles {
        val TITLE_LABEL_STYLE = TitleLabelStyle()
        val VERSION_LABEL_STYLE = VersionLabelStyle()
        val MONEY_LABEL_STYLE = MoneyLabelStyle()
    }

    companion object {
        private lateinit var current: Assets
    }
}
