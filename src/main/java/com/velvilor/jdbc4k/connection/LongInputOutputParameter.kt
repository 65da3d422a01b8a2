/*
 * A Long parameter of a CallableStatement that sends an input value in and reads a possibly null
 * Long back from the same position.
 */
package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.jdbcextensions.getNullableLong
import com.velvilor.jdbc4k.jdbcextensions.registerLongOutParameter
import com.velvilor.jdbc4k.jdbcextensions.setNullableLong
import java.sql.CallableStatement

class LongInputOutputParameter(inputValue: Long? = null) : InputOutputParameterBase<Long>(inputValue) {
    override fun readValue(statement: CallableStatement, position: Int): Long? = statement.getNullableLong(position)

    override fun registerOutParameter(statement: CallableStatement, position: Int) {
        // Writes the input, which may be null, before declaring that same position as an out
        // parameter.
        statement.setNullableLong(position, inputValue)
        statement.registerLongOutParameter(position)
    }
}
