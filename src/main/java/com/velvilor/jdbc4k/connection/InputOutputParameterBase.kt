package com.velvilor.jdbc4k.connection

/**
 * Base of the in-out parameters: the value sent in at the position that is read back.
 */
abstract class InputOutputParameterBase<T>(protected val inputValue: T?) : OutputParameterBase<T>()
