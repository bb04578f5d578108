/*
 * Common contract: each call to getResult yields the next ResultSet.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.ResultSet

interface Rule {

    fun getResult() : ResultSet
}
