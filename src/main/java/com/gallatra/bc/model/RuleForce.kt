/*
 * Nullable rule settings; every field defaults to null, so a no-argument construction works.
 */
package com.gallatra.bc.model

data class RuleForce(
    var enabled: Boolean? = null,
    var forceNumbers: String? = null,
    var steps: Int? = null
) : RuleData
