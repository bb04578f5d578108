/*
 * The start: plays the game on the phone stand-in (Phone.kt) and takes commands from standard
 * input, one a line: tap X Y, wait SECONDS, screen (and whether music plays), pause, resume,
 * quit. It ends when the game exits or input ends. Unless -Dconnectivity.url is given, the
 * connectivity check is answered by a server on this machine.
 */
package com.gallatra.bc.device

import com.gallatra.bc.di.Assets
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
class Session {
    @Test
    fun play() {
        if (System.getProperty("connectivity.url") == null) System.setProperty("connectivity.url", localServer())
        val phone = Phone().start()
        println("Started. Commands: tap X Y, wait SECONDS, screen, pause, resume, quit")
        while (!phone.isFinished) {
            val words = readLine()?.trim()?.split(Regex("\\s+")) ?: break
            when (words[0]) {
                "tap" -> phone.tap(words[1].toFloat(), words[2].toFloat())
                "wait" -> phone.wait(words[1].toDouble())
                "screen" -> println(phone.screen() + "\nmusic: " + if (Assets.Musics.tet_tet_tet.music.isPlaying) "playing" else "silent")
                "pause" -> phone.pause()
                "resume" -> phone.resume()
                "quit" -> phone.quit()
                "" -> {}
                else -> println("unknown command: ${words[0]}")
            }
            println("ok")
        }
        if (!phone.isFinished) phone.quit()
        println("The game has ended.")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Session::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
