package com.velvilor.jdbc4k.connection

import java.sql.CallableStatement

/**
 * A parameter handed to Connection.call beside the plain binders: calling it binds it.
 */
abstract class InputOutputParameter : (CallableStatement, Int, Scope) -> Unit {
    abstract fun bind(statement: CallableStatement, position: Int, scope: Scope)

    /**
     * Same function type as CallableStatementParameter, so an instance can be passed among the
     * plain binders.
     */
    override fun invoke(statement: CallableStatement, position: Int, scope: Scope) = bind(statement, position, scope)
}
