/*
 * While steps last, places up to three forceNumbers at distinct shuffled positions of a random
 * set. Later calls return the random set unchanged.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.Dice
import com.gallatra.bc.model.ResultSet

class ForceRule(private val forceNumbers: Array<Int>, private var steps: Int) : Rule {

    override fun getResult(): ResultSet {
        val result = ResultSet.random()
        if (steps-- <= 0) {
            return result
        }
        val randomList = listOf(0, 1, 2).shuffled()

        // Any failure, such as Dice.fromInt giving null, stops placing but keeps the values
        // already set.
        try {
            for (i in forceNumbers.indices) {
                val number = forceNumbers[i]
                if (i < 3) {
                    val index = randomList[i]
                    result[index] = Dice.fromInt(number)!!
                }
            }

        } catch (e: Exception) {

        }

        return result
    }

}
