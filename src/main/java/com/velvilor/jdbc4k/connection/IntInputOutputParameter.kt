/*
 * An Int parameter of a CallableStatement that sends an input value in and reads a possibly null
 * Int back from the same position.
 */
package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.jdbcextensions.getNullableInt
import com.velvilor.jdbc4k.jdbcextensions.registerIntOutParameter
import com.velvilor.jdbc4k.jdbcextensions.setNullableInt
import java.sql.CallableStatement

class IntInputOutputParameter(inputValue: Int? = null) : InputOutputParameterBase<Int>(inputValue) {
    override fun readValue(statement: CallableStatement, position: Int): Int? = statement.getNullableInt(position)

    override fun registerOutParameter(statement: CallableStatement, position: Int) {
        // Writes the input, which may be null, before declaring that same position as an out
        // parameter.
        statement.setNullableInt(position, inputValue)
        statement.registerIntOutParameter(position)
    }
}
