/*
 * Turns values into deferred binders. Each overload captures a value and returns a function that
 * writes it into a PreparedStatement at the given position once a statement exists. Only the Blob
 * and Clob binders use the Scope: they hand it the close function of the stream or reader they
 * open.
 */
package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.jdbcextensions.setNullableBlob
import com.velvilor.jdbc4k.jdbcextensions.setNullableBoolean
import com.velvilor.jdbc4k.jdbcextensions.setNullableByte
import com.velvilor.jdbc4k.jdbcextensions.setNullableClob
import com.velvilor.jdbc4k.jdbcextensions.setNullableDouble
import com.velvilor.jdbc4k.jdbcextensions.setNullableFloat
import com.velvilor.jdbc4k.jdbcextensions.setNullableInt
import com.velvilor.jdbc4k.jdbcextensions.setNullableLong
import com.velvilor.jdbc4k.jdbcextensions.setNullableShort
import java.io.InputStream
import java.io.Reader
import java.math.BigDecimal
import java.sql.Date
import java.sql.PreparedStatement
import java.sql.Time
import java.sql.Timestamp

/**
 * Nullable String, BigDecimal and date/time values go straight to the PreparedStatement setters,
 * while boxed numbers and Boolean go through the setNullable extensions.
 */
fun bind(value: String?) = { s: PreparedStatement, p: Int, _: Scope -> s.setString(p, value) }
fun bind(value: Short?) = { s: PreparedStatement, p: Int, _: Scope -> s.setNullableShort(p, value) }
fun bind(value: Int?) = { s: PreparedStatement, p: Int, _: Scope -> s.setNullableInt(p, value) }
fun bind(value: Long?) = { s: PreparedStatement, p: Int, _: Scope -> s.setNullableLong(p, value) }
fun bind(value: Double?) = { s: PreparedStatement, p: Int, _: Scope -> s.setNullableDouble(p, value) }
fun bind(value: Float?) = { s: PreparedStatement, p: Int, _: Scope -> s.setNullableFloat(p, value) }
fun bind(value: Byte?) = { s: PreparedStatement, p: Int, _: Scope -> s.setNullableByte(p, value) }
fun bind(value: ByteArray) = { s: PreparedStatement, p: Int, _: Scope -> s.setBytes(p, value) }
fun bind(value: Boolean?) = { s: PreparedStatement, p: Int, _: Scope -> s.setNullableBoolean(p, value) }
fun bind(value: BigDecimal?) = { s: PreparedStatement, p: Int, _: Scope -> s.setBigDecimal(p, value) }
fun bind(value: Date?) = { s: PreparedStatement, p: Int, _: Scope -> s.setDate(p, value) }
fun bind(value: Time?) = { s: PreparedStatement, p: Int, _: Scope -> s.setTime(p, value) }
fun bind(value: Timestamp?) = { s: PreparedStatement, p: Int, _: Scope -> s.setTimestamp(p, value) }
/**
 * The provider is called each time the binder runs, so each run opens a fresh stream. A null
 * stream is not registered with the Scope but is still passed to setNullableBlob.
 */
fun bindBlob(provideStream: () -> InputStream?): (PreparedStatement, Int, Scope) -> Unit = { s, p, scope ->
    val inputStream = provideStream()
    inputStream?.let { scope.add(it::close) }
    s.setNullableBlob(p, inputStream)
}
/**
 * Works the same way as bindBlob, but for a Reader, which is passed to setNullableClob.
 */
fun bindClob(provideReader: () -> Reader?): (PreparedStatement, Int, Scope) -> Unit = { s, p, scope ->
    val reader = provideReader()
    reader?.let { scope.add(it::close) }
    s.setNullableClob(p, reader)
}
