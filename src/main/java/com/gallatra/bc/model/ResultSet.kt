/*
 * Holds three Dice as one result, stored both as named properties and in an array that get, dices,
 * contains and toString read; set writes both.
 */
package com.gallatra.bc.model

data class ResultSet(
    var value1: Dice, var value2: Dice, var value3: Dice
) {
    private val array = arrayOf(value1, value2, value3)

    operator fun get(index: Int) = array[index]

    /**
     * An index outside 0..2 throws at the array write before any property changes.
     */
    operator fun set(index: Int, dice: Dice) {
        array[index] = dice
        when (index) {
            0 -> value1 = dice
            1 -> value2 = dice
            2 -> value3 = dice
        }
    }

    /**
     * Returns a copy, so callers cannot alter the stored dice.
     */
    fun dices(): Array<Dice> = array.clone()

    fun values() = arrayOf(value1.value, value2.value, value3.value)

    operator fun contains(dice: Dice) = dice in dices()

    override fun toString(): String = dices().toList().toString()

    companion object {
        fun random() = ResultSet(Dice.random(), Dice.random(), Dice.random())
        // Each die is drawn separately from the same assignNumbers.
        fun random(assignNumbers: Array<Int>) = ResultSet(Dice.random(assignNumbers), Dice.random(assignNumbers), Dice.random(assignNumbers))
        fun randomAvoid(avoidNumbers: Array<Int>) = ResultSet(Dice.randomAvoid(avoidNumbers), Dice.randomAvoid(avoidNumbers), Dice.randomAvoid(avoidNumbers))
    }

}
