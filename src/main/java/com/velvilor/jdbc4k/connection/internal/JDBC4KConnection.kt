/*
 * Wraps a JDBC connection in manual-commit mode and runs queries, calls and updates on it,
 * tracking their resources in Scope objects. select and the row-returning call register a
 * statement scope in the transaction scope and return lazy sequences, so their statements and
 * result sets stay open after the method returns. Commit, rollback and close release them by
 * closing the transaction scope. Parameters bind through bindParameters with a per-query scope.
 */
package com.velvilor.jdbc4k.connection.internal

import com.velvilor.jdbc4k.connection.Connection
import com.velvilor.jdbc4k.connection.Scope
import org.intellij.lang.annotations.Language
import java.sql.CallableStatement
import java.sql.PreparedStatement
import java.sql.ResultSet

internal class JDBC4KConnection(
    private val jdbcConnection: java.sql.Connection,
    private var transactionScope: Scope = Scope()
) : Connection {

    init {
        // Statements join one transaction until commit or rollback.
        jdbcConnection.autoCommit = false
    }

    override fun <ResultType> select(
        @Language("SQL") sql: String,
        vararg parameters: PreparedStatementParameter,
        rowMapper: RowMapper<ResultType>
    ): Sequence<ResultType> {
        // Registering in the transaction scope lets commit, rollback or close release an unread
        // result set.
        val statementScope = transactionScope.add(Scope(), Scope::close)
        try {
            // Any parameters created via a helper function do not need to remain open - they are not used later.
            Scope().use { queryScope ->
                val statement = statementScope.add(
                    jdbcConnection.prepareStatement(sql),
                    PreparedStatement::close
                )
                // Parameter resources go into queryScope, closed when this block ends; only the
                // statement and result set outlive it.
                bindParameters(parameters, statement, queryScope)
                val resultSet = statementScope.add(
                    statement.executeQuery(),
                    ResultSet::close
                )
                // The returned sequence takes over statementScope; returning from use still closes
                // queryScope.
                return ScopedSequence(ResultSetIterator(resultSet), statementScope, rowMapper)
            }
        } catch (exception: Exception) {
            // Releases whatever statement or result set was already opened before rethrowing.
            statementScope.close()
            throw exception
        }
    }

    override fun <ResultType> call(
            @Language("SQL") sql: String,
            vararg parameters: CallableStatementParameter,
            rowMapper: RowMapper<ResultType>
    ): Sequence<ResultType> {

        // The sequence executes the call while being constructed and adds its own scope to the
        // transaction scope.
        return MultiResultSetSequence(jdbcConnection.prepareCall(sql), rowMapper, transactionScope, *parameters)
    }

    override fun call(@Language("SQL") sql: String, vararg parameters: CallableStatementParameter) {
        Scope().use { queryScope ->
            val statement = queryScope.add(
                    jdbcConnection.prepareCall(sql),
                    CallableStatement::close
            )
            bindParameters(parameters, statement, queryScope)
            // Any results are discarded, since the statement closes when the block ends.
            statement.execute()
        }
    }

    override fun update(@Language("SQL") sql: String, vararg parameters: PreparedStatementParameter): Int {
        return Scope().use { queryScope ->
            jdbcConnection.prepareStatement(sql).use { statement ->
                bindParameters(parameters, statement, queryScope)
                statement.executeUpdate()
            }
        }
    }

    override fun commit() {
        // The old scope is closed before the commit, so open statements from this transaction are
        // released first.
        transactionScope.close()
        transactionScope = Scope()
        jdbcConnection.commit()
    }

    override fun rollback() {
        transactionScope.close()
        transactionScope = Scope()
        jdbcConnection.rollback()
    }

    fun close() {
        transactionScope.close()
        jdbcConnection.close()
    }
}

internal fun bindParameters(parameters: Array<out PreparedStatementParameter>, statement: PreparedStatement, scope: Scope) {
    for (index in parameters.indices) {
        // JDBC positions are 1-based, so parameters[0] binds to position 1.
        parameters[index](statement, index + 1, scope)
    }
}

internal fun bindParameters(parameters: Array<out CallableStatementParameter>, statement: CallableStatement, scope: Scope) {
    for (index in parameters.indices) {
        parameters[index](statement, index + 1, scope)
    }
}
