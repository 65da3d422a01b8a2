/*
 * A java.sql.Timestamp in-out parameter. The input timestamp is bound with setTimestamp, then the
 * same position is registered as a timestamp output, so getTimestamp can read the value the
 * procedure leaves there.
 */
package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.jdbcextensions.registerTimestampOutParameter
import java.sql.CallableStatement
import java.sql.Timestamp

class TimestampInputOutputParameter(inputValue: Timestamp? = null) : InputOutputParameterBase<Timestamp>(inputValue) {
    override fun readValue(statement: CallableStatement, position: Int): Timestamp? {
        return statement.getTimestamp(position)
    }

    override fun registerOutParameter(statement: CallableStatement, position: Int) {
        statement.setTimestamp(position, inputValue)
        statement.registerTimestampOutParameter(position)
    }
}
