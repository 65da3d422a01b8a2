/*
 * Each helper chooses between setNull and the typed setter, so callers can pass a Kotlin nullable
 * value straight through without their own null check. Both branches are setter calls, so the
 * expression's value is Unit either way.
 */
package com.velvilor.jdbc4k.jdbcextensions

import java.io.InputStream
import java.io.Reader
import java.sql.PreparedStatement
import java.sql.Types

/**
 * Nullable forms of the primitive JDBC setters: a null value is sent as setNull with the matching
 * SQL type.
 */
fun PreparedStatement.setNullableShort(position: Int, value: Short?) =
    if (value == null) setNull(position, Types.SMALLINT) else setShort(position, value)

/**
 * A null Int becomes setNull with INTEGER rather than setInt(0), so a 0 stays distinct from NULL
 * in the database.
 */
fun PreparedStatement.setNullableInt(position: Int, value: Int?) =
    if (value == null) setNull(position, Types.INTEGER) else setInt(position, value)

fun PreparedStatement.setNullableLong(position: Int, value: Long?) =
    if (value == null) setNull(position, Types.BIGINT) else setLong(position, value)

fun PreparedStatement.setNullableDouble(position: Int, value: Double?) =
    if (value == null) setNull(position, Types.DOUBLE) else setDouble(position, value)

/**
 * Float maps to REAL, the JDBC single-precision type, while Double above maps to DOUBLE.
 */
fun PreparedStatement.setNullableFloat(position: Int, value: Float?) =
    if (value == null) setNull(position, Types.REAL) else setFloat(position, value)

fun PreparedStatement.setNullableByte(position: Int, value: Byte?) =
    if (value == null) setNull(position, Types.TINYINT) else setByte(position, value)

fun PreparedStatement.setNullableBoolean(position: Int, value: Boolean?) =
    if (value == null) setNull(position, Types.BOOLEAN) else setBoolean(position, value)

/**
 * A non-null stream goes to setBlob with no length. It is not closed here, so whoever supplies it
 * keeps responsibility for closing it.
 */
fun PreparedStatement.setNullableBlob(position: Int, value: InputStream?) =
    if (value == null) setNull(position, Types.BLOB) else setBlob(position, value)

/**
 * The same rule applies to the Reader given to setClob.
 */
fun PreparedStatement.setNullableClob(position: Int, value: Reader?) =
    if (value == null) setNull(position, Types.CLOB) else setClob(position, value)
