/*
 * Delegates to an inner PastRule, setting its additionNumber before each call to this
 * additionNumber plus a bonus taken from the current minute.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.ResultSet
import java.util.Calendar

class PastRuleWithTime(assignNumbers: Array<Int> = defaultAssignNumbers(), stepBackward: Int = 1, var additionNumber: Int = 0, steps: Int = 0): Rule {

    val resultList: MutableList<ResultSet> = mutableListOf()

    val pastRule = PastRule(assignNumbers, stepBackward, additionNumber, steps)

    override fun getResult(): ResultSet {
        // Minute 37 gives 3 + 1 = 4, and the bonus ranges from 1 to 6.
        val timeBonus = Calendar.getInstance().get(Calendar.MINUTE) / 10 + 1
        pastRule.additionNumber = this.additionNumber + timeBonus
        val result = pastRule.getResult()

        resultList.add(result)
        return result
    }
}
