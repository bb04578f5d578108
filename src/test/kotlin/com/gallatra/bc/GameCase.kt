package com.gallatra.bc

import android.os.Build
import com.badlogic.gdx.backends.android.AndroidApplication
import com.gallatra.bc.device.ANDROID_ID
import com.gallatra.bc.device.Phone
import com.gallatra.bc.device.localServer
import com.gallatra.bc.di.Assets
import com.gallatra.bc.di.DependencyContainer
import com.gallatra.bc.model.Dice
import com.gallatra.bc.screen.play.PlayScreen
import com.gallatra.bc.utils.PreferencesHelper
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The game on the phone stand-in, online, with an empty database folder. */
@RunWith(RobolectricTestRunner::class)
abstract class GameCase {
    @get:Rule
    val folder = TemporaryFolder()
    lateinit var phone: Phone
    val game get() = phone.activity.applicationListener as MyGame
    val play get() = game.shownScreen as PlayScreen
    val preferences get() = DependencyContainer.getProvider<PreferencesHelper>()()
    val musicPlaying get() = Assets.Musics.tet_tet_tet.music.isPlaying
    val deviceLabel = "${Build.BRAND}: ${ANDROID_ID.takeLast(6)}"

    @Before
    fun online() {
        System.setProperty("connectivity.url", server)
        System.setProperty("firebase.database.dir", folder.root.path)
    }

    @After
    fun end() {
        if (::phone.isInitialized && !phone.isFinished) phone.quit()
        System.clearProperty("connectivity.url")
        System.clearProperty("firebase.database.dir")
    }

    fun start(launcher: Class<out AndroidApplication> = AndroidLauncher::class.java) = Phone(launcher).start().also { phone = it }

    fun model(json: String) = File(folder.root, "BC1_NEW.json").writeText(json)

    fun names() = phone.actors().map { it.first }

    fun money() = names().first { it.all(Char::isDigit) && it.length >= 3 }.toInt()

    /** The faces the three dice show, or none while they are hidden. */
    fun dice() = names().filter { it.startsWith("dice_") }.map { Dice.valueOf(it.removePrefix("dice_").uppercase()) }

    fun tap(name: String, seconds: Double = 0.3) {
        phone.tap(name)
        phone.wait(seconds)
    }

    /** Closes the lid with the action button and opens it again: the next result. */
    fun round(): List<Dice> {
        tap("button_close", 0.9)
        tap("button_open", 0.6)
        return dice()
    }

    /** The rule indicators shown, named by where they sit beside the sound and back buttons. */
    fun indicators() = phone.actors().filter { it.first == "dot" }.map { (_, r) ->
        val x = r.x + r.width / 2
        when {
            x < 50 -> "rule1"
            x < 100 -> "rule3"
            x < 500 -> "rule2"
            x < 960 -> "mainOn"
            else -> "mainOff"
        }
    }.toSet()

    companion object {
        val server by lazy { localServer() }
    }
}
