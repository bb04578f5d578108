package com.gallatra.bc.rule

import com.gallatra.bc.model.ResultSet
import java.util.Calendar

class Previous2PlusLast2RulePlusTime(
    private val selectedPair: Pair<Int, Int>,
    private val assignNumbers: Array<Int>,
    private val additionNumber: Int = 0,
    private var steps: Int = 0
) : Rule {

    val resultList: MutableList<ResultSet> = mutableListOf()

    override fun getResult(): ResultSet {
        // This needs two stored results. Otherwise, or once steps is used up, a random set is
        // returned and still recorded.
        val result = if (resultList.size >= 2 && steps-- > 0) {
            val lastResultSet = resultList.last()
            val previous2ResultSet = resultList[resultList.lastIndex - 1]

            // Sum the selected positions of the result before the last one
            var previousTotal = 0
            // Die values index assignNumbers, so every value must stay within its bounds.
            previous2ResultSet.values().forEachIndexed { index, it ->
                val point = assignNumbers[it]

                if (selectedPair.contains(index)) {
                    previousTotal += point
                }
            }

            // Sum the selected positions of the last result
            var lastTotal = 0

            lastResultSet.values().forEachIndexed { index, it ->
                val point = assignNumbers[it]

                if (selectedPair.contains(index)) {
                    lastTotal += point
                }
            }

            var total = previousTotal + lastTotal
            // Add the tens digit of the current minute plus one
            val timeBonus = Calendar.getInstance().get(Calendar.MINUTE) / 10 + 1
            // Minute 52 gives a timeBonus of 6, so the total is both pair sums plus additionNumber
            // plus 6. It shifts every ten minutes.
            total += additionNumber + timeBonus

            getResultFromAssignNumbers(total, assignNumbers)
        } else {
            ResultSet.random()
        }

        resultList.add(result)
        return result
    }
}
