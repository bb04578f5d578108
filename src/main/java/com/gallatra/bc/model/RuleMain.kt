/*
 * Nullable settings, all null by default; unlike the other rule classes here, not a RuleData.
 */
package com.gallatra.bc.model

data class RuleMain(
    var enabled: Boolean? = null,
    var position: Int? = null,
    var save: Boolean? = null,
    var steps: Int? = null
)
