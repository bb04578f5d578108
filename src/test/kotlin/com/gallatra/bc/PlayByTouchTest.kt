/*
 * Plays the game through taps on the Phone and reads the outcome back from the drawn actors. It
 * covers screen changes from the home buttons, betting and payout, the sound toggle, the battle
 * layout, and what survives a restart or a pause. Each test calls start() first. The wait given to
 * tap lets the game's timers and lid animation run before the next check.
 */
package com.gallatra.bc

import com.gallatra.bc.di.Assets
import com.gallatra.bc.di.DependencyContainer
import com.gallatra.bc.model.Dice
import com.gallatra.bc.screen.battle.BattleScreen
import com.gallatra.bc.screen.home.HomeScreen
import com.gallatra.bc.screen.play.PlayScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class PlayByTouchTest : GameCase() {
    @Test
    fun homeButtonsOpenPlayAndBattleAndExitEndsTheApp() {
        start()
        tap("button_rate")
        assertTrue(game.shownScreen is HomeScreen)
        tap("button_play")
        // BattleScreen is also a PlayScreen, as the battle test reads play from it, so the second
        // check is what tells the plain play screen apart.
        assertTrue(game.shownScreen is PlayScreen && game.shownScreen !is BattleScreen)
        tap("button_back")
        tap("button_battle")
        assertTrue(game.shownScreen is BattleScreen)
        tap("button_back")
        tap("button_exit")
        assertTrue(phone.isFinished)
        assertFalse(DependencyContainer.context.contains(Assets::class.java))
    }

    @Test
    fun betClosesTheLidAndOpeningPaysTheWinnings() {
        start()
        tap("button_play")
        assertEquals(100000, money())
        // The first bet uses the 100 chip and closes the lid, hiding the dice.
        tap("bet_cua", 1.0)
        assertFalse(play.isLidOpen)
        assertEquals(listOf<Dice>(), dice())
        assertTrue(names().containsAll(listOf("chip_100k", "chip_1000k", "100")))
        tap("chip_500k")
        tap("bet_cua")
        // 100000 less the first 100 and the 500 from chip_500k; the stake label then reads their
        // sum, 600.
        assertEquals(99400, money())
        assertTrue("600" in names())
        // Waiting only 0.1 s leaves the lid still opening when bet_cua is tapped below.
        tap("button_open", 0.1)
        val shown = dice()
        assertEquals(3, shown.size)
        val matches = shown.count { it == Dice.CUA }
        // A win returns the stake plus the stake per matching die: two CUA give 99400 + 600 + 1200
        // = 101200, and no match loses the stake.
        val expected = 99400 + if (matches > 0) 600 + 600 * matches else 0
        // A bet tapped while the lid still opens is not placed.
        tap("bet_cua", 0.5)
        assertTrue(play.isLidOpen)
        assertEquals(expected, money())
        assertEquals(expected, preferences.money)
        tap("button_back")
        assertTrue(game.shownScreen is HomeScreen)
    }

    @Test
    fun payoutCountsEachMatchingDieAndABetAboveTheMoneyIsRefused() {
        // Seeds the stored balance with 1000 before launch, and the force rule fixes the next
        // result to CUA, CUA, TOM for up to 9 steps.
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFERENCES_ID, 0).edit().putInt("money", 1000).commit()
        model("""{"ruleForce":{"enabled":true,"forceNumbers":"1 1 2","steps":9}}""")
        start()
        tap("button_play", 1.5)
        tap("bet_cua")
        tap("chip_200k")
        tap("bet_tom")
        tap("chip_100k")
        tap("bet_bau")
        assertEquals(600, money())
        tap("button_open", 0.6)
        // cua twice: 100 + 2 * 100; tom once: 200 + 200; bau lost
        assertEquals(listOf(Dice.CUA, Dice.CUA, Dice.TOM), dice().sorted())
        assertEquals(1300, money())

        model("""{"ruleForce":{"enabled":true,"forceNumbers":"1 1 1","steps":9}}""")
        phone.wait(1.2)
        tap("bet_cua", 1.0)
        tap("chip_1000k")
        tap("bet_cua")
        tap("bet_cua")
        // 1200 after the 100 on cua and 200 after the 1000; the third 1000 exceeds the balance and
        // is refused, so cua holds 1100.
        assertEquals(200, money())
        assertTrue("1100" in names())
        tap("button_open", 0.6)
        assertEquals(200 + 1100 + 3 * 1100, money())
    }

    @Test
    fun soundToggleSilencesAndRestoresSoundAndMusic() {
        start()
        tap("button_play")
        assertTrue(musicPlaying)
        tap("sound_on")
        assertTrue("sound_off" in names())
        assertFalse(musicPlaying || Assets.Sounds.enabled || preferences.isSoundEnabled || preferences.isMusicEnabled)
        tap("sound_off")
        assertTrue(musicPlaying && Assets.Sounds.enabled && preferences.isSoundEnabled && preferences.isMusicEnabled)
    }

    @Test
    fun battleShowsTheResultAlongTheTopAndSlidesTheLidUp() {
        start()
        tap("button_battle")
        assertEquals(listOf("bet_nai", "bet_nai", "bet_nai"), names().filter { it.startsWith("bet_") })
        tap("button_close", 1.0)
        assertFalse(play.isLidOpen)
        tap("button_open", 0.6)
        val faces = dice().map { "bet_" + it.name.lowercase() }
        assertEquals(faces, names().filter { it.startsWith("bet_") })
        val lid = phone.actors().first { it.first == "disk_top" }.second
        // Screen y grows downward, so a bottom edge at or above 0 means the lid has slid wholly
        // off the top.
        assertTrue(lid.y + lid.height <= 0)
    }

    @Test
    fun moneyAndSoundSettingOutliveARestart() {
        start()
        val installId = preferences.installId
        tap("button_play")
        tap("bet_ga", 1.0)
        tap("sound_on")
        phone.quit()
        start()
        // Sound was switched off before the quit, and that setting keeps the music silent after
        // the restart.
        assertFalse(musicPlaying)
        tap("button_play")
        assertEquals(99900, money())
        assertTrue("sound_off" in names())
        assertEquals(installId, preferences.installId)
    }

    @Test
    fun pauseStopsTheMusicAndResumeCarriesOn() {
        start()
        phone.pause()
        assertFalse(musicPlaying)
        phone.resume()
        assertTrue(musicPlaying)
        tap("button_play")
        assertTrue(game.shownScreen is PlayScreen)
    }
}
