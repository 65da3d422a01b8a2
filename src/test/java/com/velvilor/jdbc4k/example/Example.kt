/*
 * A runnable walk-through of the library. It recreates a table and a stored procedure, then
 * inserts two rows with bound values and prints them through select. Finally it reads a count
 * through an output parameter and commits before useJDBC4K closes the connection.
 */
package com.velvilor.jdbc4k.example

import com.velvilor.jdbc4k.connection.IntOutputParameter
import com.velvilor.jdbc4k.connection.bind
import com.velvilor.jdbc4k.connection.useJDBC4K
import java.sql.DriverManager

fun main() {
    val url = System.getenv("JDBC4K_URL") ?: "jdbc:mariadb://localhost:3306/test?user=root"
    DriverManager.getConnection(url).useJDBC4K { connection ->
        connection.update("DROP TABLE IF EXISTS example_fruit")
        connection.update("CREATE TABLE example_fruit (id INT PRIMARY KEY, name VARCHAR(50))")
        connection.update("DROP PROCEDURE IF EXISTS example_fruit_count")
        // The procedure body is a single statement, so it needs no BEGIN and END block.
        connection.update("CREATE PROCEDURE example_fruit_count(OUT total INT) SELECT COUNT(*) INTO total FROM example_fruit")

        connection.update("INSERT INTO example_fruit (id, name) VALUES (?, ?)", bind(1), bind("apple"))
        connection.update("INSERT INTO example_fruit (id, name) VALUES (?, ?)", bind(2), bind("pear"))
        // forEach drains the sequence, which closes this statement's scope before the call below
        // runs.
        connection.select("SELECT id, name FROM example_fruit WHERE id >= ? ORDER BY id", bind(1)) { row ->
            "${row.getInt("id")}: ${row.getString("name")}"
        }.forEach(::println)

        val total = IntOutputParameter()
        connection.call("{call example_fruit_count(?)}", total)
        // total.value is read after call has returned, and with two rows inserted it prints 2.
        println("example_fruit_count: ${total.value}")
        // useJDBC4K only closes the connection and never commits, so this call is what makes the
        // inserts final.
        connection.commit()
    }
}
