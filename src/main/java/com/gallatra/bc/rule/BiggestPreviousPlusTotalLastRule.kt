package com.gallatra.bc.rule

import com.gallatra.bc.model.ResultSet

class BiggestPreviousPlusTotalLastRule(
    private val assignNumbers: Array<Int>,
    private val additionNumber: Int = 0,
    private var steps: Int = 0
) : Rule {

    val resultList: MutableList<ResultSet> = mutableListOf()

    override fun getResult(): ResultSet {
        // This needs two stored results. The first two calls, which spend no step, and all calls
        // after steps runs out, return a random set, which is still recorded.
        val result = if (resultList.size >= 2 && steps-- > 0) {
            val previous2ResultSet = resultList[resultList.lastIndex - 1]
            val biggestOf2Previous = previous2ResultSet.values().map {
                getPoint(it, assignNumbers)
            }.max()

            val lastResultSet = resultList.last()

            val total = getTotalPoint(lastResultSet.dices(), assignNumbers)

            // This adds the highest point in the second-last set, the last set's total, and
            // additionNumber. For example, 4 + 9 + 0 = 13.
            val biggestPlusTotal = biggestOf2Previous + total + additionNumber

            getResultFromAssignNumbers(biggestPlusTotal, assignNumbers)
        } else {
            ResultSet.random()
        }

        resultList.add(result)
        return result

    }
}
