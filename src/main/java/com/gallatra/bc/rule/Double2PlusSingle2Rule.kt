/*
 * Records each result and, while steps last, derives the next one from the result backward places
 * before the last. Positions in doublePair count twice and positions in singlePair once, plus
 * additionNumber, and the sum becomes a result through assignNumbers.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.ResultSet

class Double2PlusSingle2Rule(
    private val doublePair: Pair<Int, Int>,
    private val singlePair: Pair<Int, Int>,
    private val backward: Int = 0,
    private val assignNumbers: Array<Int>,
    private val additionNumber: Int = 0,
    private var steps: Int = 1
) : Rule {

    val resultList: MutableList<ResultSet> = mutableListOf()

    override fun getResult(): ResultSet {
        // Indexing lastIndex - backward needs more than backward stored results. A step is spent
        // only once they exist.
        val result = if (resultList.size > backward && steps-- > 0) {
            val previous2ResultSet = resultList[resultList.lastIndex - backward]
            var total = additionNumber

            // Each value indexes assignNumbers directly, so it must be below assignNumbers.size.
            previous2ResultSet.values().forEachIndexed { index, it ->
                val point = assignNumbers[it]

                // The two checks are independent, so an index in both pairs adds three times its
                // point.
                if (doublePair.contains(index)) {
                    total += point * 2
                }

                if (singlePair.contains(index)) {
                    total += point
                }
            }

            getResultFromAssignNumbers(total, assignNumbers)
        } else {
            ResultSet.random()
        }

        resultList.add(result)
        return result

    }
}
