package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.connection.internal.CallableStatementParameter
import com.velvilor.jdbc4k.connection.internal.JDBC4KConnection
import com.velvilor.jdbc4k.connection.internal.PreparedStatementParameter
import com.velvilor.jdbc4k.connection.internal.RowMapper
import org.intellij.lang.annotations.Language

/**
 * Implemented by JDBC4KConnection, which useJDBC4K builds with auto-commit off.
 */
interface Connection {
    /**
     * Rows are read lazily. The result set and its statement are closed once the sequence is read
     * to the end, or by commit, rollback or the end of useJDBC4K.
     */
    fun <ResultType> select(
        @Language("SQL") sql: String,
        vararg parameters: PreparedStatementParameter,
        rowMapper: RowMapper<ResultType>
    ): Sequence<ResultType>

    fun <ResultType> call(
        @Language("SQL") sql: String,
        vararg parameters: CallableStatementParameter,
        rowMapper: RowMapper<ResultType>
    ): Sequence<ResultType>

    fun call(@Language("SQL") sql: String, vararg parameters: CallableStatementParameter)

    fun update(@Language("SQL") sql: String, vararg parameters: PreparedStatementParameter): Int

    /**
     * Closes the open statements first, so a select left unfinished can't be read afterwards.
     */
    fun commit()

    fun rollback()
}

/**
 * Runs block with this JDBC connection wrapped (auto-commit off), then closes the open statements
 * and the JDBC connection, also when block throws. Nothing is committed here.
 */
fun <T> java.sql.Connection.useJDBC4K(block: (Connection) -> T): T {
    val connection = JDBC4KConnection(this)
    try {
        return block(connection)
    } finally {
        connection.close()
    }
}
