/*
 * An empty type that Rule1, Rule2, Rule3 and RuleAvoid all implement.
 */
package com.gallatra.bc.model

interface RuleData
