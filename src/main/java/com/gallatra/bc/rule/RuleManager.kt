/*
 * Holds the rules built from a PlayModel and merges them into one result per call. parseRule must
 * run first to fill ruleSet. getResult lets a ForceRule win outright; otherwise it takes a main
 * rule's result, passes it through an AvoidRule if one is present, and falls back to a random
 * result.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.PlayModel
import com.gallatra.bc.model.ResultSet

class RuleManager: Rule {
    val ruleSet = mutableSetOf<Rule>()

    override fun getResult(): ResultSet {
        val forceRule = ruleSet.firstOrNull { it is ForceRule } as? ForceRule
        if(forceRule != null) return forceRule.getResult()
        val pastRule =  ruleSet.firstOrNull { it is PastRule } as? PastRule
        val bigPreviousRule =  ruleSet.firstOrNull { it is BiggestPreviousPlusTotalLastRule } as? BiggestPreviousPlusTotalLastRule
        val pastRuleWithTime =  ruleSet.firstOrNull { it is PastRuleWithTime} as? PastRuleWithTime
        // After parseRule at most one main rule is present, so this order matters only if ruleSet
        // was filled some other way.
        val mainRuleResult : ResultSet? = when{
            pastRule != null -> pastRule.getResult()
            bigPreviousRule != null-> bigPreviousRule.getResult()
            pastRuleWithTime != null-> pastRuleWithTime.getResult()
            else -> null
        }
        val ruleAvoidNumber = ruleSet.firstOrNull { it is AvoidRule } as? AvoidRule
        if(ruleAvoidNumber != null) {
            // With no main rule, the avoid rule produces its own result through its no-argument
            // getResult.
            return if(mainRuleResult == null) {
               ruleAvoidNumber.getResult()
            } else {
                ruleAvoidNumber.getResult(mainRuleResult)
            }
        }
        return mainRuleResult?: ResultSet.random()
    }

    fun parseRule(model: PlayModel) {
        ruleSet.clear()
        // The when adds only the first enabled rule: if rule1 and rule3 are both enabled, only
        // rule1 is added.
        when{
            model.rule1?.enabled == true -> {
                ruleSet.add(model.rule1!!.toRule())
            }
            model.rule2?.enabled == true -> {
                ruleSet.add(model.rule2!!.toRule())
            }
            model.rule3?.enabled == true -> {
                ruleSet.add(model.rule3!!.toRule())
            }
        }
        // Avoid and force rules are added only when their number strings parse to at least one
        // number, so a blank list leaves them out.
        if(model.ruleAvoid?.enabled == true){
            if(model.ruleAvoid!!.avoidNumbers.toAvoidNumbers().isNotEmpty())
            ruleSet.add(model.ruleAvoid!!.toRule())
        }
        if(model.ruleForce?.enabled == true){
            if(model.ruleForce!!.forceNumbers.toAvoidNumbers().isNotEmpty())
                ruleSet.add(model.ruleForce!!.toRule())
        }
    }

}
