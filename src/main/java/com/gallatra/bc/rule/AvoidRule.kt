/*
 * Produces dice results that leave out avoidNumbers for a limited number of calls, either by
 * generating a fresh set or by rewriting a given one. Both overloads share steps, and each call
 * spends one.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.Dice
import com.gallatra.bc.model.ResultSet

class AvoidRule(private val avoidNumbers: Array<Int>, private var steps: Int) : Rule, RuleCombinable{

    override fun getResult(): ResultSet {
        // Post-decrement means steps 2 gives two avoiding calls and then random sets, while steps
        // keeps dropping below zero.
        if (steps-- <= 0) {
            return ResultSet.random()
        }
        return ResultSet.randomAvoid(avoidNumbers)
    }

    override fun getResult(resultSet: ResultSet): ResultSet {
        if (steps-- <= 0) {
            return resultSet
        }
        val matchIndexes = mutableListOf<Int>()
        var index = 0
        resultSet.values().forEach {
            if (avoidNumbers.contains(it)) {
                matchIndexes.add(index)
            }
            index++
        }
        matchIndexes.forEach {
            resultSet[it] = Dice.randomAvoid(avoidNumbers)
        }

        return resultSet
    }


}
