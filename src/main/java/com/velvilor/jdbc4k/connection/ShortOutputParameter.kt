/*
 * An output-only Short parameter. registerOutParameter only declares the position as a short
 * output, and readValue returns a nullable short when its Scope closes.
 */
package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.jdbcextensions.getNullableShort
import com.velvilor.jdbc4k.jdbcextensions.registerShortOutParameter
import java.sql.CallableStatement

class ShortOutputParameter: OutputParameterBase<Short>() {
    override fun readValue(statement: CallableStatement, position: Int): Short? {
        return statement.getNullableShort(position)
    }

    override fun registerOutParameter(statement: CallableStatement, position: Int) {
        statement.registerShortOutParameter(position)
    }
}
