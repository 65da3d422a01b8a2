package com.velvilor.jdbc4k.connection.internal

import com.velvilor.jdbc4k.connection.Scope
import java.sql.CallableStatement
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * Binds one value at a 1-based position; what it opens is added to the Scope to be closed with it.
 */
typealias PreparedStatementParameter = (PreparedStatement, Int, Scope) -> Unit
/**
 * Takes a CallableStatement so that out parameters can be registered as well as bound.
 */
typealias CallableStatementParameter = (CallableStatement, Int, Scope) -> Unit
typealias RowMapper<T> = (ResultSet) -> T
