/*
 * Builds each result from the second-to-last stored result's values at the positions selectedPair
 * contains, plus getTotalPoint of the last result's dices, a minute-based bonus and
 * additionNumber, and passes that sum with assignNumbers to getResultFromAssignNumbers. Until two
 * results exist, or once steps reaches zero, it returns a random result instead. Every returned
 * result is appended to resultList, so each call depends on the ones before it.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.ResultSet
import java.util.Calendar

class Previous2PlusLast3RulePlusTime(
    private val selectedPair: Pair<Int?, Int?>,
    private val assignNumbers: Array<Int>,
    private val additionNumber: Int = 0,
    private var steps: Int = 0
) : Rule {

    val resultList = mutableListOf<ResultSet>()

    override fun getResult(): ResultSet {
        // steps is decremented only once two results are stored, so it counts computed results.
        val result = if (resultList.size >= 2 && steps-- > 0) {
            val resultLast = resultList.last()
            val resultLast2 = resultList[resultList.lastIndex - 1]
            var previousTotal = 0
            // Each value is used as an index into assignNumbers, so it must lie within that
            // array's bounds.
            resultLast2.values().forEachIndexed { index, dice ->
                val point = assignNumbers[dice]
                if (selectedPair.contains(index)) {
                    previousTotal += point
                }
            }
            // Time bonus: 1 for minutes 0-9, up to 6 for minutes 50-59
            val total =
                previousTotal + getTotalPoint(resultLast.dices(), assignNumbers) +
                        ((Calendar.getInstance().get(Calendar.MINUTE) / 10) + 1) +
                        additionNumber
            getResultFromAssignNumbers(total, assignNumbers)
        } else {
            ResultSet.random()
        }
        // Random fallbacks are stored too, so they become the inputs of later computed results.
        resultList.add(result)
        return result
    }

}
