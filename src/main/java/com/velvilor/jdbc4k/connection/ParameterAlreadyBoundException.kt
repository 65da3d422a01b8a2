/*
 * A plain Exception subclass that only passes its message to the base class.
 */
package com.velvilor.jdbc4k.connection

class ParameterAlreadyBoundException(message: String) : Exception(message)
