/*
 * Groups a device id with one optional slot per rule type; every field is mutable and starts null.
 */
package com.gallatra.bc.model

data class PlayModel (
        var deviceId : String? = null,
        var rule1 : Rule1? = null,
        var rule2 : Rule2? = null,
        var rule3 : Rule3? = null,
        var ruleOffline : RuleOffline? = null,
        var ruleMain : RuleMain? = null,
        var ruleForce : RuleForce? = null,
        var ruleAvoid : RuleAvoid? = null
)
