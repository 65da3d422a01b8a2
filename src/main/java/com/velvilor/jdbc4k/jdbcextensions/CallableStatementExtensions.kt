/*
 * Small CallableStatement helpers. They read primitive values as nullable Kotlin types and
 * register out parameters, each with a fixed java.sql.Types code for its Kotlin type.
 */
package com.velvilor.jdbc4k.jdbcextensions

import java.sql.CallableStatement
import java.sql.Types

/**
 * Nullable forms of the primitive JDBC getters: null when the value read was SQL NULL.
 */
fun CallableStatement.getNullableShort(position: Int): Short? = getShort(position).takeUnless { wasNull() }

/**
 * getInt returns 0 for SQL NULL, so wasNull, checked right after the read, is what tells a stored
 * 0 apart from a missing value.
 */
fun CallableStatement.getNullableInt(position: Int): Int? = getInt(position).takeUnless { wasNull() }

fun CallableStatement.getNullableLong(position: Int): Long? = getLong(position).takeUnless { wasNull() }

/**
 * JDBC requires out parameters to be registered before the statement executes. The SQL type given
 * here, SMALLINT for Short, decides how the driver returns the value.
 */
fun CallableStatement.registerShortOutParameter(position: Int) = registerOutParameter(position, Types.SMALLINT)

fun CallableStatement.registerIntOutParameter(position: Int) = registerOutParameter(position, Types.INTEGER)

fun CallableStatement.registerLongOutParameter(position: Int) = registerOutParameter(position, Types.BIGINT)

/**
 * Strings are registered as VARCHAR with no length given.
 */
fun CallableStatement.registerStringOutParameter(position: Int) = registerOutParameter(position, Types.VARCHAR)

fun CallableStatement.registerTimeOutParameter(position: Int) = registerOutParameter(position, Types.TIME)

fun CallableStatement.registerTimestampOutParameter(position: Int) =
    registerOutParameter(position, Types.TIMESTAMP)
