package com.gallatra.bc.rule

import com.gallatra.bc.model.ResultSet

/**
 * 패턴
 * - totalPoint
 * - totalPoint -> 규칙
 * - % 주사위 값
 */
class TotalRuleWithOneDiceDouble(private var indexOfDoubleDice: Int,
                                 private val assignNumbers: Array<Int>,
                                 private val additionNumber: Int = 0,
                                 private var steps: Int = 1) : Rule {
    val resultList = mutableListOf<ResultSet>()

    override fun getResult(): ResultSet {
        // steps drops only once two or more earlier results exist, so each step is a result the
        // rule computes.
        return if (resultList.size >= 2 && steps-- > 0) {
            val lastResult = resultList.last()
            val size = lastResult.dices().size
            if (indexOfDoubleDice >= 0 && size > indexOfDoubleDice) {
                val lastResultDices = lastResult.dices()
                // The chosen die is counted twice, e.g. points 1, 2, 3 with index 0 give 1+2+3+1 =
                // 7, which becomes 1 after % 6.
                val lastResultWithDoubleDice = lastResultDices.plus(lastResultDices[indexOfDoubleDice])
                val point = getTotalPoint(lastResultWithDoubleDice, assignNumbers) + additionNumber
                getResultFromAssignNumbers(point, assignNumbers)
            } else {
                ResultSet.random()
            }
        } else {
            ResultSet.random()
        }.apply {
            // Random results are recorded too, so later calls base the rule on them.
            resultList.add(this)
        }
    }
}
