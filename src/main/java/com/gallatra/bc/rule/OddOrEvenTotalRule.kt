/*
 * Records each result and, from the third call while steps last, builds the next one from the
 * point total of the result before the last plus additionNumber.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.ResultSet

class OddOrEvenTotalRule(
    private val assignNumbers: Array<Int>,
    private val additionNumber: Int = 0,
    private var steps: Int = 1
) : Rule {

    val resultList: MutableList<ResultSet> = mutableListOf()

    override fun getResult(): ResultSet {
        // With the default steps 1, only the third call is derived.
        val result = if (resultList.size >= 2 && steps-- > 0) {
            val previous2ResultSet = resultList[resultList.lastIndex - 1]

            val total = getTotalPoint(previous2ResultSet.dices(), assignNumbers)

            getResultFromAssignNumbers(total + additionNumber, assignNumbers)
        } else {
            ResultSet.random()
        }

        resultList.add(result)
        return result

    }
}
