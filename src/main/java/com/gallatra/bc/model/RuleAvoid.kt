/*
 * Holds an enabled flag, avoidNumbers text and steps, all null by default.
 */
package com.gallatra.bc.model

data class RuleAvoid(
    var enabled: Boolean? = null,
    var avoidNumbers: String? = null,
    var steps: Int? = null
) : RuleData
