@file:JvmName("JDBC4KConnectionKt")

package com.velvilor.jdbc4k.connection.internal

import com.velvilor.jdbc4k.connection.Scope
import java.sql.CallableStatement
import java.sql.PreparedStatement

/**
 * JDBC parameter indices are 1-based, so the element at array index 0 binds to position 1, index 1
 * to position 2.
 */
internal fun bindParameters(parameters: Array<out PreparedStatementParameter>, statement: PreparedStatement, scope: Scope) {
    for (position in parameters.indices) {
        val param = parameters[position]
        param(statement, position + 1, scope)
    }
}

/**
 * Same 1-based binding as the PreparedStatement overload; an empty array binds nothing.
 */
internal fun bindParameters(parameters: Array<out CallableStatementParameter>, statement: CallableStatement, scope: Scope) {
    for (position in parameters.indices) {
        val param = parameters[position]
        param(statement, position + 1, scope)
    }
}
