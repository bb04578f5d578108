/*
 * Holds one rule's settings as RuleData, every field nullable and null by default.
 */
package com.gallatra.bc.model

data class Rule1(
    var enabled: Boolean? = null,
    var index: Int? = null,
    var assignNumbers: String? = null,
    var additionNumber: Int? = null,
    var steps: Int? = null
) : RuleData
