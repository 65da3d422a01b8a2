/*
 * An output-only Long parameter of a CallableStatement. Registration only declares the position as
 * an out parameter and sets no input, and readValue fetches a possibly null Long from that
 * position.
 */
package com.velvilor.jdbc4k.connection

import com.velvilor.jdbc4k.jdbcextensions.getNullableLong
import com.velvilor.jdbc4k.jdbcextensions.registerLongOutParameter
import java.sql.CallableStatement

class LongOutputParameter : OutputParameterBase<Long>() {
    override fun readValue(statement: CallableStatement, position: Int): Long? = statement.getNullableLong(position)

    override fun registerOutParameter(statement: CallableStatement, position: Int) =
        statement.registerLongOutParameter(position)
}
