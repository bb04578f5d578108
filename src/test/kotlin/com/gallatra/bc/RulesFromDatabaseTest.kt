/*
 * Checks how rule models reach the running game. model() writes the JSON into the temporary
 * database folder, and playWith does so before launch. A later model() followed by a wait checks
 * that changes are picked up while playing. Results are read from the dice shown after round(),
 * and the active rule from the dots that indicators() names by position.
 */
package com.gallatra.bc

import android.os.Bundle
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.utils.Json
import com.gallatra.bc.cross.NativeService
import com.gallatra.bc.device.ANDROID_ID
import com.gallatra.bc.cross.OfflineDataProviderFactory
import com.gallatra.bc.model.Dice
import com.gallatra.bc.model.PlayModel
import com.gallatra.bc.model.RuleForce
import com.gallatra.bc.model.RuleOffline
import com.gallatra.bc.model.RuleOfflineChild
import com.gallatra.bc.rule.getDice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class RulesFromDatabaseTest : GameCase() {
    /**
     * Twenty-four offline children, one per hour of the day, with rule numbers cycling 0, 1, 2, 3.
     */
    private val offlineRule = """"ruleOffline":{"enabled":true,"rules":[${List(24) { """{"rule":${it % 4}}""" }.joinToString(",")}]}"""

    private fun playWith(json: String, seconds: Double = 1.5) {
        model(json)
        start()
        tap("button_play", seconds)
    }

    @Test
    fun enabledRuleDrivesTheResultsShowsItsIndicatorAndIsSaved() {
        playWith("""{"rule1":{"enabled":true,"assignNumbers":"5 4 3 2 1 0","additionNumber":2,"steps":20}}""")
        assertEquals(setOf("rule1"), indicators())
        assertEquals(2, preferences.getPlayModel()!!.rule1!!.additionNumber)
        val assign = arrayOf(5, 4, 3, 2, 1, 0)
        (1..3).map { round() }.zipWithNext { previous, next ->
            val total = previous.sumOf { assign[it.value] } + 2
            // For example BAU, CUA, TOM give 5 + 4 + 3 = 12, plus 2 is 14, and 14 % 6 = 2, so the
            // next result must hold CA.
            assertTrue("$next after $previous", getDice(total % 6, assign) in next)
        }
    }

    @Test
    fun modelsWrittenWhileRunningApplyOnlyToThisDevice() {
        playWith("""{"deviceId":"abcdef","rule2":{"enabled":true}}""")
        // The deviceId does not match the last six characters of ANDROID_ID, so rule2 is ignored
        // and nothing is saved.
        assertEquals(setOf<String>(), indicators())
        assertNull(preferences.getPlayModel())
        // A model naming this device's id applies once the running game has read it during the
        // wait.
        model("""{"deviceId":"${ANDROID_ID.takeLast(6)}","rule3":{"enabled":true}}""")
        phone.wait(1.2)
        assertEquals(setOf("rule3"), indicators())
    }

    @Test
    fun forceAndAvoidRulesShapeTheResultsForTheirSteps() {
        playWith("""{"ruleForce":{"enabled":true,"forceNumbers":"3 3 3","steps":2}}""")
        repeat(2) { assertEquals(listOf(Dice.CA, Dice.CA, Dice.CA), round()) }
        // Avoiding 0 to 4 leaves only NAI for the avoid rule's two steps, over rule1.
        model("""{"rule1":{"enabled":true,"steps":9},"ruleAvoid":{"enabled":true,"avoidNumbers":"0 1 2 3 4","steps":2}}""")
        phone.wait(1.2)
        repeat(2) { assertEquals(listOf(Dice.NAI, Dice.NAI, Dice.NAI), round()) }
    }

    @Test
    fun secretKeyArmsTheAvoidHotkeysWhileTheMainRuleHasSteps() {
        playWith("""{"ruleMain":{"enabled":true,"position":2,"steps":3},"ruleAvoid":{"enabled":false}}""")
        assertEquals(setOf("mainOff"), indicators())
        val keys = phone.actors().filter { it.first == "SecretKey" }.map { it.second }
        val hotkeys = phone.actors().filter { it.first == "Actor" }.map { it.second }
        // Each pair is the key tapped and whether the main dot then shows: key 1 arms it, key 3
        // disarms it, key 0 leaves it off.
        for ((key, armed) in listOf(0 to false, 1 to true, 3 to false, 1 to true)) {
            phone.tap(keys[key].x + 75, keys[key].y + 75)
            assertEquals(armed, "mainOn" in indicators())
        }
        // Each round closes the lid and is finished by the hotkey instead of button_open; hotkey i
        // keeps dice 2i and 2i + 1 out of the result.
        hotkeys.forEachIndexed { index, hotkey ->
            tap("button_close", 0.9)
            phone.tap(hotkey.x + 10, hotkey.y + 10)
            phone.wait(0.6)
            val avoided = listOf(Dice.fromInt(2 * index), Dice.fromInt(2 * index + 1))
            assertTrue(dice().none { it in avoided })
        }
        assertEquals(setOf<String>(), indicators())
    }

    @Test
    fun offlinePlayFallsBackToTheSavedMainRuleThenRule1ThenTheOfflineRule() {
        // Pointing the connectivity check away from the local server plays the next three launches
        // offline.
        System.setProperty("connectivity.url", "http://127.0.0.1:9/")
        playWith("""{"ruleMain":{"enabled":true,"save":true,"position":1},"rule2":{"enabled":true},$offlineRule}""", 2.0)
        // Offline, the main rule marked save is the one shown, not rule2.
        assertEquals(setOf("mainOff"), indicators())
        phone.quit()
        playWith("""{"rule1":{"enabled":true},$offlineRule}""", 2.0)
        assertEquals(setOf("rule1"), indicators())
        phone.quit()
        playWith("""{"rule2":{"enabled":true},$offlineRule}""", 2.0)
        assertEquals(setOf<String>(), indicators())
        // The capitalised label marks the offline state; online it reads version in lower case, as
        // checked at the end.
        assertTrue("Version 1.0.1" in names())
        assertEquals(3, round().size)
        // Shown again as MyGame.resume does on Android: the network checks carry on.
        play.show()
        phone.wait(2.0)
        assertTrue("Version 1.0.1" in names())
        phone.quit()
        System.setProperty("connectivity.url", server)
        playWith("""{"rule2":{"enabled":true},$offlineRule}""", 2.0)
        assertEquals(setOf("rule2"), indicators())
        assertTrue("version 1.0.1" in names())
    }

    @Test
    fun offlineProviderPlaysTheSavedModelThenTheOfflineRule() {
        // A force rule saved as JSON under play_model is what the offline provider plays first:
        // three GA.
        val saved = PlayModel(ruleForce = RuleForce(true, "4 4 4", 9), ruleOffline = RuleOffline(true, List(24) { RuleOfflineChild(rule = 1) }))
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFERENCES_ID, 0).edit()
                .putString("play_model", Json().toJson(saved)).commit()
        start(OfflineLauncher::class.java)
        tap("button_play")
        assertEquals(listOf(Dice.GA, Dice.GA, Dice.GA), round())
        phone.quit()
        System.setProperty("connectivity.url", "http://127.0.0.1:9/")
        start(OfflineLauncher::class.java)
        tap("button_play", 1.5)
        assertTrue("Version 1.0.1" in names())
    }

    /**
     * Runs MyGame with an OfflineDataProviderFactory and a fixed device name and id.
     */
    class OfflineLauncher : AndroidApplication(), NativeService {
        override val deviceName = "test"
        override val deviceId = "000000"

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            initialize(MyGame(this, OfflineDataProviderFactory()), AndroidApplicationConfiguration())
        }
    }
}
