/*
 * An output-only java.sql.Timestamp parameter. The position is registered as a timestamp output,
 * and readValue returns the result of getTimestamp, which is null when the procedure leaves SQL
 * NULL.
 */
package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.jdbcextensions.registerTimestampOutParameter
import java.sql.CallableStatement
import java.sql.Timestamp

class TimestampOutputParameter : OutputParameterBase<Timestamp>() {
    override fun readValue(statement: CallableStatement, position: Int): Timestamp? {
        return statement.getTimestamp(position)
    }

    override fun registerOutParameter(statement: CallableStatement, position: Int) {
        statement.registerTimestampOutParameter(position)
    }
}
