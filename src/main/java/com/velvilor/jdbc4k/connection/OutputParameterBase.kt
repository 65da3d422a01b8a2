/*
 * Base class for CallableStatement output parameters. bind registers the out parameter, then
 * queues a read on the Scope, so value is filled in only when that scope closes and runs its
 * actions.
 */
package com.velvilor.jdbc4k.connection

import java.sql.CallableStatement

abstract class OutputParameterBase<T>: InputOutputParameter() {
    var _value: T? = null;
    var value: T?
        private set(v)  {
            _value = v
        }
        get() {
            // An unbound parameter has a null scope, so this check passes and the getter returns
            // null.
            if(scope?.isClosed == false) {
                throw ScopeNotClosedException("The scope is still open. Not all the results have been read yet!")
            }
            return _value
        }

    private var scope: Scope? = null

    abstract fun registerOutParameter(statement: CallableStatement, position: Int)
    abstract fun readValue(statement: CallableStatement, position: Int): T?

    final override fun bind(statement: CallableStatement, position: Int, scope: Scope) {
        this.scope = scope

        registerOutParameter(statement, position)
        scope.add { value = readValue(statement, position) }
    }
}
