/*
 * Turns a row iterator into a Kotlin Sequence that releases the statement resources held in a
 * Scope. The close is triggered from hasNext, so a consumer that stops before the end leaves the
 * scope open.
 */
package com.velvilor.jdbc4k.connection.internal

import com.velvilor.jdbc4k.connection.Scope
import java.sql.ResultSet

/**
 * Maps each row with rowMapper and closes the scope once the rows run out.
 */
internal class ScopedSequence<ResultType>(
    private val iterator: Iterator<ResultSet>,
    private val scope: Scope,
    private val rowMapper: RowMapper<ResultType>
) : Sequence<ResultType> {
    /**
     * Each call builds a new iterator, but all of them share the one underlying row iterator, so
     * the rows can be walked only once in total.
     */
    override fun iterator(): Iterator<ResultType> {
        return object : Iterator<ResultType> {
            override fun next(): ResultType = rowMapper(iterator.next())

            override fun hasNext(): Boolean {
                val hasNext = iterator.hasNext()
                if (!hasNext) {
                    scope.close()
                }
                return hasNext
            }
        }
    }
}
