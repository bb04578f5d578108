/*
 * Models six dice faces numbered 0..5, with lookup by number and random draws that are uniform,
 * mapped through a table, or avoiding given numbers.
 */
package com.gallatra.bc.model

import com.badlogic.gdx.math.MathUtils

enum class Dice(val value: Int) {
    BAU(0),
    CUA(1),
    TOM(2),
    CA(3),
    GA(4),
    NAI(5);

    companion object {
        private val map = values().associateBy(Dice::value)
        /**
         * Returns null for any number outside 0..5.
         */
        fun fromInt(value: Int) = map[value]

        fun random() = fromInt(MathUtils.random(0,5))!!

        /**
         * assignNumbers needs at least six entries, each in 0..5.
         */
        fun random(assignNumbers: Array<Int>) = fromInt(assignNumbers[MathUtils.random(0,5)])!!

        /**
         * Redraws until the face is not listed; if avoidNumbers holds all of 0..5, it never
         * returns.
         */
        fun randomAvoid(avoidNumbers: Array<Int>): Dice {
            var dice : Dice

            do {
                dice = random()
            } while ( avoidNumbers.contains(dice.value) )

            return dice
        }
    }
}
