/*
 * Delegates each call to the rule whose list index equals the current hour of day, from 0 to 23; a
 * null list yields RandomRule.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.ResultSet
import java.util.Calendar

class RuleOfflineSelector(
    var rules: List<Rule>? = null

) : Rule {
    override fun getResult(): ResultSet {
        return ruleCurrentClock.getResult()
    }

    private fun getRule(time: Int) = rules?.get(time) ?: RandomRule()

    // Picks the rule for the current hour of the day
    private val ruleCurrentClock: Rule
        get() {
            val calendar = Calendar.getInstance()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            // MINUTE ranges from 0 to 59, so integer division by 60 is always 0 and time equals
            // the hour.
            val minute = calendar.get(Calendar.MINUTE) / 60
            val time = hour + minute
            return getRule(time)
        }
}
