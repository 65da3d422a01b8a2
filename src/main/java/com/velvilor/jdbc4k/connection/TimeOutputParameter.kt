/*
 * An output-only java.sql.Time parameter. Registration declares the position as a time output, and
 * readValue fetches it with getTime, which gives null for SQL NULL.
 */
package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.jdbcextensions.registerTimeOutParameter
import java.sql.CallableStatement
import java.sql.Time

class TimeOutputParameter : OutputParameterBase<Time>() {
    override fun readValue(statement: CallableStatement, position: Int): Time? {
        return statement.getTime(position)
    }

    override fun registerOutParameter(statement: CallableStatement, position: Int) {
        statement.registerTimeOutParameter(position)
    }
}
