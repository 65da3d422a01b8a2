/*
 * An output-only Int parameter of a CallableStatement. Registration only declares the position as
 * an out parameter and sets no input, and readValue fetches a possibly null Int from that
 * position.
 */
package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.jdbcextensions.getNullableInt
import com.velvilor.jdbc4k.jdbcextensions.registerIntOutParameter
import java.sql.CallableStatement

class IntOutputParameter : OutputParameterBase<Int>() {
    override fun readValue(statement: CallableStatement, position: Int): Int? = statement.getNullableInt(position)

    override fun registerOutParameter(statement: CallableStatement, position: Int) =
        statement.registerIntOutParameter(position)
}
