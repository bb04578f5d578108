/*
 * Tests RuleManager and the rule classes without the game: parseRule turns a PlayModel into
 * ruleSet, and getResult draws each next ResultSet. points sums the assigned numbers at chosen
 * dice positions, and assertMapped checks that a result holds the die for a total modulo 6.
 * minuteBonus recomputes the minute-based bonus that the time rules add.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.Dice
import com.gallatra.bc.model.PlayModel
import com.gallatra.bc.model.ResultSet
import com.gallatra.bc.model.Rule1
import com.gallatra.bc.model.Rule2
import com.gallatra.bc.model.Rule3
import com.gallatra.bc.model.RuleAvoid
import com.gallatra.bc.model.RuleForce
import com.gallatra.bc.model.RuleOffline
import com.gallatra.bc.model.RuleOfflineChild
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class RuleEngineTest {
    /**
     * Assigned number for each die value: BAU (0) maps to 5, NAI (5) to 0.
     */
    private val assign = arrayOf(5, 4, 3, 2, 1, 0)

    private fun manager(model: PlayModel) = RuleManager().apply { parseRule(model) }

    /**
     * BAU, NAI, CUA at all three positions give 5 + 0 + 4 = 9.
     */
    private fun points(result: ResultSet, positions: List<Int> = listOf(0, 1, 2)) = positions.sumOf { assign[result[it].value] }

    /**
     * Minutes 0 to 9 give 1, and minutes 50 to 59 give 6.
     */
    private fun minuteBonus() = Calendar.getInstance().get(Calendar.MINUTE) / 10 + 1

    /** The rule's next result holds the die whose assigned number is total % 6. */
    private fun assertMapped(total: Int, result: ResultSet) =
        assertTrue("$result lacks the die for $total", getDice(total % 6, assign) in result)

    @Test
    fun parseRuleTakesTheFirstEnabledMainRuleAndLeavesOutBlankLists() {
        // rule1 is off, so rule2 is the first enabled main rule and rule3 is passed over; the
        // blank avoid and force lists add no rule though enabled.
        val rules = manager(PlayModel(
            rule1 = Rule1(enabled = false),
            rule2 = Rule2(enabled = true),
            rule3 = Rule3(enabled = true),
            ruleAvoid = RuleAvoid(enabled = true, avoidNumbers = " "),
            ruleForce = RuleForce(enabled = true, forceNumbers = "")
        )).ruleSet
        assertEquals(listOf(BiggestPreviousPlusTotalLastRule::class), rules.map { it::class })
        assertEquals(listOf(PastRuleWithTime::class), manager(PlayModel(rule3 = Rule3(enabled = true))).ruleSet.map { it::class })
    }

    @Test
    fun forceWinsOverAvoidWhichWinsOverTheMainRule() {
        val model = PlayModel(
            rule1 = Rule1(enabled = true, steps = 10),
            ruleAvoid = RuleAvoid(enabled = true, avoidNumbers = "0 1 2 3 4", steps = 10),
            ruleForce = RuleForce(enabled = true, forceNumbers = "2 2 2", steps = 10)
        )
        // With force present, its TOM triple comes first even though avoid and rule1 are enabled.
        assertEquals(ResultSet(Dice.TOM, Dice.TOM, Dice.TOM), manager(model).getResult())
        model.ruleForce = null
        val avoided = manager(model)
        // Without force, avoiding 0 to 4 leaves only NAI.
        repeat(5) { assertEquals(ResultSet(Dice.NAI, Dice.NAI, Dice.NAI), avoided.getResult()) }
    }

    @Test
    fun avoidAndForceRulesRunOutOfSteps() {
        val avoid = AvoidRule(arrayOf(0, 1, 2, 3, 4), 1)
        assertEquals(ResultSet(Dice.NAI, Dice.NAI, Dice.NAI), avoid.getResult(ResultSet(Dice.BAU, Dice.NAI, Dice.CUA)))
        // Its single step spent, the same input comes back unchanged.
        assertEquals(ResultSet(Dice.BAU, Dice.NAI, Dice.CUA), avoid.getResult(ResultSet(Dice.BAU, Dice.NAI, Dice.CUA)))

        val force = manager(PlayModel(ruleForce = RuleForce(enabled = true, forceNumbers = "3 3 3", steps = 2)))
        repeat(2) { assertEquals(ResultSet(Dice.CA, Dice.CA, Dice.CA), force.getResult()) }
        // After its two steps, some of the next 20 results differ from the forced triple.
        assertFalse((1..20).all { force.getResult() == ResultSet(Dice.CA, Dice.CA, Dice.CA) })
    }

    @Test
    fun mainRuleMapsThePreviousTotalThroughAssignNumbers() {
        val rule = manager(PlayModel(rule1 = Rule1(enabled = true, assignNumbers = "5 4 3 2 1 0", additionNumber = 2, steps = 10)))
        // Each result after the first must hold the die for the previous total plus 2.
        val results = (1..6).map { rule.getResult() }
        results.zipWithNext { previous, next -> assertMapped(points(previous) + 2, next) }
    }

    @Test
    fun eachHistoryRuleComputesFromItsHistoryForItsSteps() {
        val bonus = minuteBonus()
        // Each rule needs two earlier results, so its three steps are the third to fifth results.
        val pairs = mapOf<Rule, (ResultSet, ResultSet) -> Int>(
            PastRule(assign, 2, 1, 3) to { a, b -> points(a) + points(b) + 1 },
            PastRuleWithTime(assign, 2, 1, 3) to { a, b -> points(a) + points(b) + 1 + bonus },
            BiggestPreviousPlusTotalLastRule(assign, 1, 3) to { a, b -> (0..2).maxOf { assign[a[it].value] } + points(b) + 1 },
            OddOrEvenTotalRule(assign, 1, 3) to { a, _ -> points(a) + 1 },
            Double2PlusSingle2Rule(Pair(0, 1), Pair(1, 2), 1, assign, 1, 3) to { a, _ -> 1 + 2 * points(a, listOf(0, 1)) + points(a, listOf(1, 2)) },
            Previous2PlusLast2RulePlusTime(Pair(0, 1), assign, 1, 3) to { a, b -> points(a, listOf(0, 1)) + points(b, listOf(0, 1)) + 1 + bonus },
            Previous2PlusLast3RulePlusTime(Pair(1, 2), assign, 1, 3) to { a, b -> points(a, listOf(1, 2)) + points(b) + 1 + bonus },
            TotalRuleWithOneDiceDouble(2, assign, 1, 3) to { _, b -> points(b) + assign[b[2].value] + 1 }
        )
        // For each rule, every result from the third on must hold the die for the total of the two
        // before it. For Double2PlusSingle2Rule, a = BAU, CUA, TOM gives 1 + 2 × 9 + 7 = 26, and
        // 26 % 6 = 2, so CA.
        pairs.forEach { (rule, total) ->
            val results = (1..5).map { rule.getResult() }
            (2 until results.size).forEach { assertMapped(total(results[it - 2], results[it - 1]), results[it]) }
        }
    }

    @Test
    fun offlineRulePicksTheChildForTheHour() {
        val children = (0 until 24).map { RuleOfflineChild(rule = 1, additionNumber = it) }
        val selector = RuleOffline(enabled = true, rules = children).toRule() as RuleOfflineSelector
        repeat(2) { selector.getResult() }
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Only the child for the current hour has run, keeping both results; the others' histories
        // stay empty.
        selector.rules!!.forEachIndexed { index, rule ->
            assertEquals(if (index == hour) 2 else 0, (rule as PastRule).resultList.size)
        }
    }
}
