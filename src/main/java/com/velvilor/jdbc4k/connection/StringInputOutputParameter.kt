/*
 * A String in-out parameter. setString writes the input string to the position, which is then
 * registered as a string output, and getString reads the result back.
 */
package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.jdbcextensions.registerStringOutParameter
import java.sql.CallableStatement

class StringInputOutputParameter(inputValue: String? = null) : InputOutputParameterBase<String>(inputValue) {
    override fun readValue(statement: CallableStatement, position: Int): String? {
        return statement.getString(position)
    }

    override fun registerOutParameter(statement: CallableStatement, position: Int) {
        statement.setString(position, inputValue)
        statement.registerStringOutParameter(position)
    }
}
