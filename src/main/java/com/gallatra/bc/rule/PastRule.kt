/*
 * Records each result and, once stepBackward results exist and while steps last, builds the next
 * one from the combined point total of the last stepBackward results' dice plus additionNumber,
 * which callers may change between calls.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.Dice
import com.gallatra.bc.model.ResultSet

class PastRule(private val assignNumbers: Array<Int> = defaultAssignNumbers(), private val stepBackward: Int = 2, var additionNumber: Int = 0, private var steps: Int = 0): Rule {

    val resultList: MutableList<ResultSet> = mutableListOf()

    override fun getResult(): ResultSet {
        // steps is decremented only once the history holds stepBackward results.
        val result = if (resultList.size < stepBackward) {
            ResultSet.random(assignNumbers)
        } else if (steps-- <= 0) {
            ResultSet.random(assignNumbers)
        } else {
            var dices = arrayOf<Dice>()
            resultList.takeLast(stepBackward).forEach {
                dices += it.dices()
            }

            val total = getTotalPoint(dices, assignNumbers) + additionNumber
            getResultFromAssignNumbers(total, assignNumbers)
        }
        resultList.add(result)
        return result
    }
}
