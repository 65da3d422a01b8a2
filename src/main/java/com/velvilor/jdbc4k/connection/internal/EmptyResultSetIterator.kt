/*
 * An iterator over no result sets, whose next always throws NotImplementedError.
 */
package com.velvilor.jdbc4k.connection.internal

import java.sql.ResultSet

internal object EmptyResultSetIterator : Iterator<ResultSet> {
    override fun next(): ResultSet {
        throw NotImplementedError()
    }

    override fun hasNext() = false
}
