package com.velvilor.jdbc4k.connection.internal

import java.sql.ResultSet

/**
 * hasNext moves the result set on at most once per row, so it may be called any number of times;
 * next hands back the result set standing on that row.
 */
internal class ResultSetIterator(private val resultSet: ResultSet) : Iterator<ResultSet> {
    private var moved = false
    private var onRow = false

    override fun hasNext(): Boolean {
        if (!moved) {
            onRow = resultSet.next()
            moved = true
        }
        return onRow
    }

    override fun next(): ResultSet {
        if (!hasNext()) throw NoSuchElementException()
        // Clearing moved makes the next hasNext advance the result set. Without it, every next
        // would hand back the same row.
        moved = false
        return resultSet
    }
}
