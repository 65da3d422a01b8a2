/*
 * Checks the close contract of Scope. Actions run last-registered first, a failing action does not
 * stop the others, and a second close runs nothing.
 */
package com.velvilor.jdbc4k.connection

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ScopeTest {
    @Test
    fun `close runs every action once in reverse order and throws the first failure with the later suppressed`() {
        val ran = mutableListOf<String>()
        val firstFailure = IllegalStateException("first")
        val secondFailure = IllegalArgumentException("second")
        val scope = Scope()
        scope.add { ran += "registered first" }
        scope.add { throw secondFailure }
        // This overload passes its first argument to the action as it, so the label itself is
        // appended.
        scope.add("registered third") { ran += it }
        scope.add { throw firstFailure }

        // The last-registered failure runs first, so it becomes the cause and the
        // earlier-registered failure is attached as suppressed.
        val exception = assertThrows<ScopeException> { scope.close() }
        assertSame(firstFailure, exception.cause)
        assertArrayEquals(arrayOf(secondFailure), exception.suppressed)
        assertEquals(listOf("registered third", "registered first"), ran)

        // The second close must neither throw nor rerun any action, so ran keeps exactly 2
        // entries.
        scope.close()
        assertEquals(2, ran.size)
    }
}
