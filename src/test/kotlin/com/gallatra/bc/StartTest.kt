/*
 * Launching opens the home screen with its title, four buttons and the device label, and starts
 * the music.
 */
package com.gallatra.bc

import com.gallatra.bc.screen.home.HomeScreen
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : GameCase() {
    @Test
    fun launchShowsHomeWithItsButtonsAndDeviceLabelAndPlaysMusic() {
        start()
        assertTrue(game.shownScreen is HomeScreen)
        // Passing names() as the message lists the screen on failure.
        assertTrue(names().toString(), names().containsAll(listOf("Bầu cua dân gian", "button_battle", "button_play",
                "button_rate", "button_exit", "$deviceLabel . version 1.0.1")))
        assertTrue(musicPlaying)
    }
}
