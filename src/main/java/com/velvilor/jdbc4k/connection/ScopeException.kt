/*
 * An unchecked wrapper that Scope.close throws around the first failing action's exception; any
 * later failures are added to it as suppressed.
 */
package com.velvilor.jdbc4k.connection

class ScopeException(exception: Exception) : RuntimeException(exception)
