/*
 * An output-only String parameter. The position is only registered as a string output, and
 * getString later reads the procedure's value, which is null for SQL NULL.
 */
package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.jdbcextensions.registerStringOutParameter
import java.sql.CallableStatement

class StringOutputParameter: OutputParameterBase<String>() {
    override fun readValue(statement: CallableStatement, position: Int): String? {
        return statement.getString(position)
    }

    override fun registerOutParameter(statement: CallableStatement, position: Int) {
        statement.registerStringOutParameter(position)
    }
}
