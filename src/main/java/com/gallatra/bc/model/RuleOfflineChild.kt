/*
 * One entry of a RuleOffline's rules list; every field defaults to null.
 */
package com.gallatra.bc.model

data class RuleOfflineChild(
    var rule: Int? = null,
    var assignNumbers: String? = null,
    var additionNumber: Int? = null
) : RuleData
