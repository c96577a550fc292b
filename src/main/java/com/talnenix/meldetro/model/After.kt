/*
 * Wraps one Int as a Serializable value; toInt and toString return it unchanged.
 */
package com.talnenix.meldetro.model

import java.io.Serializable

data class After(val value: Int) : Serializable {

    fun toInt(): Int {
        return value
    }

    override fun toString(): String {
        return value.toString()
    }

}
