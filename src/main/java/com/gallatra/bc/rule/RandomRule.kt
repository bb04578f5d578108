/*
 * Rule that ignores history and returns ResultSet.random() on every call.
 */
package com.gallatra.bc.rule

import com.gallatra.bc.model.ResultSet

class RandomRule : Rule {

    override fun getResult() = ResultSet.random()
}
