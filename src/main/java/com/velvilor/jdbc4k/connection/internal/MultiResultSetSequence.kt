package com.velvilor.jdbc4k.connection.internal

import com.velvilor.jdbc4k.connection.Scope
import java.sql.CallableStatement
import java.sql.ResultSet

internal class MultiResultSetSequence<ResultType>(
        private val statement: CallableStatement,
        private val rowMapper: RowMapper<ResultType>,
        transactionScope: Scope,
        vararg callParameters: CallableStatementParameter
) : Sequence<ResultType> {
    /**
     * Registered in the transaction scope so commit or rollback closes the statement even if
     * iteration stops early.
     */
    val statementScope: Scope = transactionScope.add(Scope(), Scope::close)
    var resultSetIterator: Iterator<ResultSet> = EmptyResultSetIterator

    init {
        statementScope.add(statement::close)
        bindParameters(callParameters, statement, statementScope)
        // A false result means the first result is an update count, so the search moves on to the
        // next result set.
        if (statement.execute()) {
            resultSetIterator = ResultSetIterator(statement.resultSet)
        } else {
            findNextResultSet()
        }
    }

    // Skips update counts until the next result set; closes the statement once no results remain.
    fun findNextResultSet() {
        while (true) {
            // moreResults advances the statement and closes the current result set.
            if (statement.moreResults) {
                resultSetIterator = ResultSetIterator(statement.resultSet)
                return
            }
            // Neither a result set nor an update count means no results remain.
            if (statement.updateCount < 0) {
                break
            }
        }
        // Closing here releases the statement as soon as all results are consumed.
        statementScope.close()
        resultSetIterator = EmptyResultSetIterator
    }

    override fun iterator(): Iterator<ResultType> {
        return object : Iterator<ResultType> {
            override fun next(): ResultType {
                return rowMapper(resultSetIterator.next())
            }

            override fun hasNext(): Boolean {
                // Moving to the next result set here lets rows from several result sets read as
                // one sequence; empty result sets are passed over until the results run out.
                while (!resultSetIterator.hasNext() && resultSetIterator !== EmptyResultSetIterator) {
                    findNextResultSet()
                }
                return resultSetIterator.hasNext()
            }
        }
    }
}
