/*
 * Scores dice rolls, either by raw value or through an assignment table indexed by die value, and
 * converts between table entries and dice. The builders reduce a total modulo 6 and force one
 * random slot of a random ResultSet to the die that matches that remainder.
 */
package com.gallatra.bc.rule

import com.badlogic.gdx.math.MathUtils
import com.gallatra.bc.model.Dice
import com.gallatra.bc.model.ResultSet

fun getTotalPoint(resultList: Array<Dice>): Int{
    var total = 0
    resultList.forEach { total += it.value }
    return total
}
fun getTotalPoint(resultList: Array<Dice>, assignNumbers: Array<Int>): Int{
    var total = 0
    resultList.forEach { total += assignNumbers[it.value] }
    return total
}
fun getPoint(value:Int, assignNumbers: Array<Int>): Int{
    return assignNumbers[value]
}
fun getValue(dice: Dice, assignNumbers: Array<Int>): Int {
    return assignNumbers.indexOf(dice.value)
}
fun getValue(value: Int, assignNumbers: Array<Int>): Int {
    // Returns the position of value in the table, or -1 when it is absent.
    return assignNumbers.indexOf(value)
}
fun getDice(value: Int, assignNumbers: Array<Int>): Dice {
    return Dice.fromInt(getValue(value, assignNumbers))!!
}

fun getResultFromAssignNumbers(totalPoint: Int, assignNumbers: Array<Int>): ResultSet {
    val requireValue = totalPoint % 6
    return getResultFromAssignNumbers(assignNumbers, requireValue)
}

fun getResultFromAssignNumbers(assignNumbers: Array<Int>, requireValue: Int): ResultSet {
    // Picks slot 0, 1 or 2 because both bounds are inclusive; the other slots keep their random
    // dice.
    val index = MathUtils.random(0, 2)
    val rollResult = ResultSet.random(assignNumbers)
    rollResult[index] = getDice(requireValue, assignNumbers)
    return rollResult
}

fun defaultAssignNumbers(): Array<Int> {
    return Dice.values().map { it.value }.toTypedArray()
}
fun<T> Pair<T, T>.contains(value: T): Boolean {
    return value != null && (value == first || value == second)
}
