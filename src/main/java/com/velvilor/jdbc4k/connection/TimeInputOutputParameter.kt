/*
 * A java.sql.Time in-out parameter. setTime passes inputValue into the position before it is
 * registered as a time output, and getTime reads the returned time, or null for SQL NULL.
 */
package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.jdbcextensions.registerTimeOutParameter
import java.sql.CallableStatement
import java.sql.Time

class TimeInputOutputParameter(inputValue: Time? = null) : InputOutputParameterBase<Time>(inputValue) {
    override fun readValue(statement: CallableStatement, position: Int): Time? {
        return statement.getTime(position)
    }

    override fun registerOutParameter(statement: CallableStatement, position: Int) {
        statement.setTime(position, inputValue)
        statement.registerTimeOutParameter(position)
    }
}
