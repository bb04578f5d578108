/*
 * Turns stored rule data into Rule objects and parses the space-separated number strings that the
 * data carries. Rule1 to Rule3 take their step budget from the data, defaulting to 0. Offline
 * children get Int.MAX_VALUE steps. RuleOffline wraps its mapped children in a selector that
 * chooses one by clock.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.Rule1
import com.gallatra.bc.model.Rule2
import com.gallatra.bc.model.Rule3
import com.gallatra.bc.model.RuleAvoid
import com.gallatra.bc.model.RuleData
import com.gallatra.bc.model.RuleForce
import com.gallatra.bc.model.RuleOffline
import com.gallatra.bc.model.RuleOfflineChild

fun RuleData.toRule(): Rule = when (this) {
    is Rule1 -> {
        PastRule(
            assignNumbers.toAssignNumbers(),
            stepBackward = 1,
            additionNumber = additionNumber ?: 0,
            steps = steps ?: 0
        )
    }
    is Rule2 -> {
        BiggestPreviousPlusTotalLastRule(
            assignNumbers.toAssignNumbers(),
            additionNumber = additionNumber ?: 0,
            steps = steps ?: 0
        )
    }
    is Rule3 -> {
        PastRuleWithTime(
            assignNumbers.toAssignNumbers(),
            stepBackward = 2,
            additionNumber = additionNumber ?: 0,
            steps = steps ?: 0
        )
    }
    is RuleOffline -> {
        RuleOfflineSelector(
            rules!!.asSequence().map { it.toRule() }.toList()
        )
    }
    is RuleOfflineChild -> {
        // Codes 1 to 3 pick the rule type; any other code gives RandomRule.
        when (rule!!) {
            1 -> {
                PastRule(
                    assignNumbers.toAssignNumbers(),
                    stepBackward = 1,
                    additionNumber = additionNumber ?: 0,
                    steps = Int.MAX_VALUE
                )
            }
            2 -> {
                BiggestPreviousPlusTotalLastRule(
                    assignNumbers.toAssignNumbers(),
                    additionNumber = additionNumber ?: 0,
                    steps = Int.MAX_VALUE
                )
            }
            3 -> {
                PastRule(
                    assignNumbers.toAssignNumbers(),
                    stepBackward = 2,
                    additionNumber =  additionNumber ?: 0,
                    steps = Int.MAX_VALUE
                )
            }
            else -> RandomRule()
        }
    }
    is RuleAvoid -> {
        AvoidRule(
            avoidNumbers.toAvoidNumbers(),
            steps = steps ?: 0
        )
    }
    is RuleForce -> {
        ForceRule(
            forceNumbers.toAvoidNumbers(),
            steps = steps ?: 0
        )
    }
    else ->  RandomRule()
}

private fun String?.toAssignNumbers(): Array<Int> =
    if (this.isNullOrBlank() ) {
        // A null or blank string falls back to defaultAssignNumbers.
        defaultAssignNumbers()
    } else {
        // Splits on single spaces, so "3 5" gives [3, 5]; doubled spaces or non-numeric tokens
        // make toInt throw NumberFormatException.
        this.split(" ").map {
            it.toInt()
        }.toTypedArray()
    }

fun String?.toAvoidNumbers(): Array<Int> =
    if (this.isNullOrBlank() ) {
        // A null or blank string gives an empty array, which RuleManager uses to skip avoid and
        // force rules.
        arrayOf()
    } else {
        this.split(" ").map {
            it.toInt()
        }.toTypedArray()
    }

/**
 * Maps 0, 1 and 2 to consecutive index pairs that wrap around three positions, so 2 gives (2, 0);
 * any other value, including null, gives (-1, -1).
 */
fun Int?.toDoublePair(): Pair<Int?, Int?> = when(this){
    0 ->Pair(0,1)
    1 ->Pair(1,2)
    2 ->Pair(2,0)
    else -> Pair(-1, -1)
}
fun Int?.toSinglePair(): Pair<Int?, Int?> = when(this){
    0 ->Pair(1,2)
    1 ->Pair(2,0)
    2 ->Pair(0,1)
    else -> Pair(-1, -1)
}
fun Int?.toSelectedPair(): Pair<Int?, Int?> = when(this){
    0 ->Pair(0,1)
    1 ->Pair(1,2)
    2 ->Pair(2,0)
    else -> Pair(-1, -1)
}
