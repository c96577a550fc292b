/*
 * Wraps one Int as a Serializable value, exposing it unchanged as Int, Float or decimal text.
 */
package com.talnenix.meldetro.model

import java.io.Serializable

data class Before(val value: Int) : Serializable {

    fun toInt(): Int {
        return value
    }

    fun toFloat(): Float {
        return value.toFloat()
    }

    override fun toString(): String {
        return value.toString()
    }

}
