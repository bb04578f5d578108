/*
 * Contract for rules that derive a result from another rule's ResultSet.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.ResultSet

interface RuleCombinable {
    fun getResult(resultSet: ResultSet):ResultSet
}
