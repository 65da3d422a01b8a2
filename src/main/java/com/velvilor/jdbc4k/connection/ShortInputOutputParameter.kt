/*
 * A Short in-out parameter: registration writes inputValue to the position and registers it as a
 * short output, and readValue reads a nullable short back.
 */
package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.jdbcextensions.getNullableShort
import com.velvilor.jdbc4k.jdbcextensions.registerShortOutParameter
import com.velvilor.jdbc4k.jdbcextensions.setNullableShort
import java.sql.CallableStatement

class ShortInputOutputParameter(inputValue: Short? = null) : InputOutputParameterBase<Short>(inputValue) {
    override fun readValue(statement: CallableStatement, position: Int): Short? {
        return statement.getNullableShort(position)
    }

    override fun registerOutParameter(statement: CallableStatement, position: Int) {
        // The same position both supplies inputValue and receives the procedure's result.
        statement.setNullableShort(position, inputValue)
        statement.registerShortOutParameter(position)
    }
}
