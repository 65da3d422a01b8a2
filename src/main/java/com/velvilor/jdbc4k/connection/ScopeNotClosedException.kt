/*
 * OutputParameterBase.value throws this when it is read while its bound Scope is still open.
 */
package com.velvilor.jdbc4k.connection

class ScopeNotClosedException(message: String) : Exception(message)
