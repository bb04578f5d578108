/*
 * Holds RuleOfflineChild entries under one enabled flag; both fields default to null.
 */
package com.gallatra.bc.model

data class RuleOffline(
    var enabled: Boolean? = null,
    var rules: List<RuleOfflineChild>? = null
) : RuleData
