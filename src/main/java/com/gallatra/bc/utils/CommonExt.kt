/*
 * Small random and timing helpers on libGDX MathUtils and TimeUtils: pick a random list element,
 * optionally one unequal to a given value, pick one of two values with even odds, and time a block
 * in milliseconds.
 */
package com.gallatra.bc.utils

import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.utils.TimeUtils

fun <E> List<E>.randomElement(default: E? = null): E? {
    return if (isNotEmpty()) {
        this[MathUtils.random(0, lastIndex)]
    } else {
        default
    }
}

fun <E> List<E>.randomElementExcept(element: E, default: E? = null): E? {
    return if (isNotEmpty()) {
        if (size == 1 && first() == element) {
            default
        } else {
            var e: E
            // Draws again until the pick differs from element, and the one-element check above
            // keeps a list holding only that element out of this loop.
            do {
                e = get(MathUtils.random(0, lastIndex))
            } while (e == element)
            e
        }
    } else {
        default
    }
}

infix fun <T> T.or(other: T): T {
    return if (MathUtils.randomBoolean()) this else other
}

fun calcExecuteTime(task: () -> Any): Long {
    val nanoTime = TimeUtils.nanoTime()
    task()
    return TimeUtils.nanosToMillis(TimeUtils.nanoTime() - nanoTime)
}
