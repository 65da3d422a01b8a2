/*
 * Integration tests that run the Connection wrapper against a live database, chosen by JDBC4K_URL
 * or a local default. Each test opens its own connection through withConnection and recreates the
 * tables or procedures it needs. It then checks results with plain JDBC getters. Only the
 * transaction test commits, because useJDBC4K itself never does.
 */
package com.velvilor.jdbc4k.connection

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.ByteArrayInputStream
import java.io.StringReader
import java.math.BigDecimal
import java.sql.Date
import java.sql.DriverManager
import java.sql.ResultSet
import java.sql.Time
import java.sql.Timestamp

/**
 * The environment variable lets the tests target another server without editing code.
 */
private val url: String = System.getenv("JDBC4K_URL") ?: "jdbc:mariadb://localhost:3306/test?user=root"

/**
 * Opens a fresh JDBC connection for each call. useJDBC4K closes it whether the block returns or
 * throws, so tests share no connection state.
 */
private fun <T> withConnection(block: (Connection) -> T): T = DriverManager.getConnection(url).useJDBC4K(block)

/**
 * Dropping first makes every run start from an empty table. The name and columns are spliced into
 * the SQL text because identifiers cannot be bind parameters.
 */
private fun Connection.createTable(name: String, columns: String) {
    update("DROP TABLE IF EXISTS $name")
    update("CREATE TABLE $name ($columns)")
}

class ConnectionTest {
    @Test
    fun `useJDBC4K returns the block's result and closes the connection, also when the block throws`() {
        val jdbcConnection = DriverManager.getConnection(url)
        // select returns a lazy Sequence. single() drains it, and the mapped value 1 passes out of
        // useJDBC4K unchanged.
        assertEquals(1, jdbcConnection.useJDBC4K { it.select("SELECT 1") { row -> row.getInt(1) }.single() })
        assertTrue(jdbcConnection.isClosed)

        val failingConnection = DriverManager.getConnection(url)
        // error() throws IllegalStateException. The assertion shows useJDBC4K lets the exception
        // propagate, and the next line shows its finally block still closed the connection.
        assertThrows<IllegalStateException> { failingConnection.useJDBC4K { error("block failed") } }
        assertTrue(failingConnection.isClosed)
    }

    @Test
    fun `select maps the bound rows in order and releases the result set once they run out`() = withConnection {
        it.createTable("jdbc4k_select", "id INT, name VARCHAR(20)")
        it.update("INSERT INTO jdbc4k_select VALUES (1, 'one'), (2, 'two'), (3, 'three')")
        // The mapper keeps the ResultSet of the last row it saw, so the test can inspect it after
        // the sequence has ended.
        var resultSet: ResultSet? = null
        // With id > 1 and descending order, only rows 3 and 2 match, giving three then two.
        val names = it.select("SELECT name FROM jdbc4k_select WHERE id > ? ORDER BY id DESC", bind(1)) { row ->
            resultSet = row
            row.getString("name")
        }
        assertEquals(listOf("three", "two"), names.toList())
        // These checks hold because the sequence was read until hasNext returned false. That is
        // the point where the scope closes the result set and its statement.
        assertTrue(resultSet!!.isClosed)
        assertTrue(resultSet!!.statement.isClosed)
    }

    @Test
    fun `update returns the affected row count`() = withConnection {
        it.createTable("jdbc4k_update", "id INT, name VARCHAR(20)")
        it.update("INSERT INTO jdbc4k_update VALUES (1, 'a'), (2, 'a'), (3, 'b')")
        // Rows 1 and 2 have name a, so binding c then a, in placeholder order, changes 2 rows and
        // leaves row 3 alone.
        assertEquals(2, it.update("UPDATE jdbc4k_update SET name = ? WHERE name = ?", bind("c"), bind("a")))
    }

    @Test
    fun `bind stores every value and null, bindBlob and bindClob store their content and close their stream`() =
        withConnection {
            it.createTable(
                "jdbc4k_bind",
                "s VARCHAR(20), sh SMALLINT, i INT, l BIGINT, d DOUBLE, f FLOAT, b TINYINT, bytes VARBINARY(10), " +
                    "bo BOOLEAN, bd DECIMAL(10, 2), dt DATE, t TIME, ts DATETIME, bl BLOB, cl TEXT"
            )
            // There are fifteen placeholders, one per column in declaration order, so every bind
            // list below must follow the same order.
            val insert = "INSERT INTO jdbc4k_bind VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            // The overridden close methods set these flags, which record whether bindBlob and
            // bindClob closed what their factories produced.
            var streamClosed = false
            var readerClosed = false
            it.update(
                insert, bind("text"), bind(1.toShort()), bind(2), bind(3L), bind(4.5), bind(5.5f), bind(6.toByte()),
                bind(byteArrayOf(7, 8)), bind(true), bind(BigDecimal("9.25")), bind(Date.valueOf("2026-01-02")),
                bind(Time.valueOf("10:11:12")), bind(Timestamp.valueOf("2026-01-02 10:11:12")),
                bindBlob { object : ByteArrayInputStream(byteArrayOf(1, 2, 3)) { override fun close() { streamClosed = true } } },
                bindClob { object : StringReader("clob text") { override fun close() { readerClosed = true } } }
            )
            // These are checked right after update returns, so both streams must already be closed
            // by then.
            assertTrue(streamClosed)
            assertTrue(readerClosed)
            // The second row binds null for every typed column. The VARBINARY column gets an empty
            // array instead, and the blob and clob factories return null.
            it.update(
                insert, bind(null as String?), bind(null as Short?), bind(null as Int?), bind(null as Long?),
                bind(null as Double?), bind(null as Float?), bind(null as Byte?), bind(byteArrayOf()),
                bind(null as Boolean?), bind(null as BigDecimal?), bind(null as Date?), bind(null as Time?),
                bind(null as Timestamp?), bindBlob { null }, bindClob { null }
            )

            // s IS NULL sorts false before true, so the filled row comes first and the null row
            // second.
            val rows = it.select("SELECT * FROM jdbc4k_bind ORDER BY s IS NULL") { row -> row }.iterator()
            val row = rows.next()
            // Columns 8 and 14 hold byte arrays, which compare by reference, so they are left out
            // here and checked with assertArrayEquals below.
            assertEquals(
                listOf<Any>(
                    "text", 1.toShort(), 2, 3L, 4.5, 5.5f, 6.toByte(), true, BigDecimal("9.25"),
                    Date.valueOf("2026-01-02"), Time.valueOf("10:11:12"), Timestamp.valueOf("2026-01-02 10:11:12"),
                    "clob text"
                ),
                listOf(
                    row.getString(1), row.getShort(2), row.getInt(3), row.getLong(4), row.getDouble(5), row.getFloat(6),
                    row.getByte(7), row.getBoolean(9), row.getBigDecimal(10), row.getDate(11), row.getTime(12),
                    row.getTimestamp(13), row.getString(15)
                )
            )
            assertArrayEquals(byteArrayOf(7, 8), row.getBytes(8))
            assertArrayEquals(byteArrayOf(1, 2, 3), row.getBytes(14))
            val nullRow = rows.next()
            // Column 8 is skipped because it holds an empty array, not NULL. The remaining 14
            // columns must all read back as null.
            assertEquals(List(14) { null }, (1..15).filter { column -> column != 8 }.map(nullRow::getObject))
        }

    @Test
    fun `call fills output and in-out parameters, with null for SQL NULL`() = withConnection {
        // Dropping first makes the call use the definition below even if an older procedure with
        // this name exists.
        it.update("DROP PROCEDURE IF EXISTS jdbc4k_outputs")
        it.update(
            """CREATE PROCEDURE jdbc4k_outputs(IN base INT, OUT i INT, OUT l BIGINT, OUT sh SMALLINT,
                OUT s VARCHAR(20), OUT t TIME, OUT ts DATETIME, OUT nothing INT, INOUT io INT, INOUT lo BIGINT,
                INOUT so SMALLINT, INOUT str VARCHAR(20), INOUT tio TIME, INOUT tso DATETIME)
            BEGIN
                SET i = base + 1, l = base + 2, sh = base + 3, s = CONCAT('s', base), t = '01:02:03',
                    ts = '2026-03-04 05:06:07', nothing = NULL, io = io + base, lo = lo + base, so = so + base,
                    str = CONCAT(str, base), tio = ADDTIME(tio, '01:00:00'), tso = tso + INTERVAL 1 DAY;
            END"""
        )
        // The order matches the 13 placeholders after base: seven OUT parameters (i, l, sh, s, t,
        // ts, nothing), then the six INOUT ones.
        val outputs = listOf(
            IntOutputParameter(), LongOutputParameter(), ShortOutputParameter(), StringOutputParameter(),
            TimeOutputParameter(), TimestampOutputParameter(), IntOutputParameter(), IntInputOutputParameter(1),
            LongInputOutputParameter(2L), ShortInputOutputParameter(3), StringInputOutputParameter("x"),
            TimeInputOutputParameter(Time.valueOf("10:00:00")),
            TimestampInputOutputParameter(Timestamp.valueOf("2026-01-01 00:00:00"))
        )
        // bind(10) fills base. The spread passes the output objects as the remaining callable
        // parameters, and each one binds itself at its position.
        it.call("{call jdbc4k_outputs(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}", bind(10), *outputs.toTypedArray())
        // With base 10: i is 11, l is 12 and sh is 13. For the INOUT parameters, io is 1+10=11, lo
        // is 2+10=12, so is 3+10=13, str is x10, tio is 10:00 plus one hour and tso is one day
        // later. The OUT parameter nothing is SQL NULL and reads back as null.
        assertEquals(
            listOf(
                11, 12L, 13.toShort(), "s10", Time.valueOf("01:02:03"), Timestamp.valueOf("2026-03-04 05:06:07"), null,
                11, 12L, 13.toShort(), "x10", Time.valueOf("11:00:00"), Timestamp.valueOf("2026-01-02 00:00:00")
            ),
            outputs.map { output -> output.value }
        )
    }

    @Test
    fun `call with a row mapper reads all result sets as one sequence, then its output`() = withConnection {
        it.createTable("jdbc4k_call_rows", "n INT")
        it.update("INSERT INTO jdbc4k_call_rows VALUES (1), (2)")
        it.update("DROP PROCEDURE IF EXISTS jdbc4k_rows")
        it.update(
            """CREATE PROCEDURE jdbc4k_rows(IN first INT, OUT total INT)
            BEGIN
                SELECT first;
                SELECT n FROM jdbc4k_call_rows WHERE n < 0;
                SELECT n FROM jdbc4k_call_rows ORDER BY n;
                SELECT SUM(n) INTO total FROM jdbc4k_call_rows;
            END"""
        )
        val total = IntOutputParameter()
        // The procedure yields three result sets: 5, then an empty set, then 1 and 2. The sequence
        // joins them and contributes nothing for the empty one.
        val rows = it.call("{call jdbc4k_rows(?, ?)}", bind(5), total) { row -> row.getInt(1) }.iterator()
        assertEquals(5, rows.next())
        // While rows remain, the scope holding the statement is still open, so reading an output
        // throws.
        assertThrows<ScopeNotClosedException> { total.value }
        assertEquals(listOf(1, 2), rows.asSequence().toList())
        // hasNext returning false closes the scope, after which total is readable: 1 + 2 gives 3.
        assertFalse(rows.hasNext())
        assertEquals(3, total.value)
    }

    @Test
    fun `rollback discards, commit keeps and both close the open statements first`() = withConnection {
        it.createTable("jdbc4k_transaction", "id INT")
        it.update("INSERT INTO jdbc4k_transaction VALUES (1)")
        // Rollback discards the uncommitted insert, so the count afterwards is 0.
        it.rollback()
        assertEquals(0, it.select("SELECT COUNT(*) FROM jdbc4k_transaction") { row -> row.getInt(1) }.single())

        it.update("INSERT INTO jdbc4k_transaction VALUES (2), (3)")
        var unfinished: ResultSet? = null
        // first() stops after one row, so the sequence never reaches its end and its result set
        // stays open.
        it.select("SELECT id FROM jdbc4k_transaction") { row -> unfinished = row; row.getInt(1) }.first()
        it.commit()
        // commit closed that result set even though it was never drained.
        assertTrue(unfinished!!.isClosed)
        // A second connection sees only committed rows, so reading 2 and 3 there shows the commit
        // took effect.
        val ids = withConnection { other -> other.select("SELECT id FROM jdbc4k_transaction") { row -> row.getInt(1) }.toList() }
        assertEquals(listOf(2, 3), ids)
    }
}
