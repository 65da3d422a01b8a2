package com.velvilor.jdbc4k.connection

typealias BeforeCloseAction = () -> Unit

/**
 * Used to execute actions before closing an AutoCloseable object.
 * This is to be used when execution order is not guaranteed/certain from a language construct
 * and we want to make sure to register steps to do before closing, possibly over multiple different
 * objects.
 *
 * This is a replacement for the [AutoCloseable.use]/[Closeable.use] use when you can't
 * know for sure what order the parameters will be created/how many.
 * You also can't use [AutoCloseable.use] on something that needs to be binded.
 *
 */
class Scope: AutoCloseable {
    /**
     * Once true, later close() calls return immediately and no action runs twice.
     */
    var isClosed: Boolean = false
        private set
    private var beforeCloseActions = mutableListOf<BeforeCloseAction>()
    val actionsCount: Int get() = beforeCloseActions.size

    /**
     * Add before close actions.
     * When closing the instance, all the close() of all the instances registered in the scope
     * are called in reverse order of the registration.
     */
    fun add(action: BeforeCloseAction) {
        beforeCloseActions.add(action)
    }

    /**
     * Add an object and it's corresponding close method to this scope.
     * When closing the instance, all the close() of all the instances registered in the scope
     * are called in reverse order of the registration.
     *
     * @param closeFunction represent the close method to call for that particular object.
     */
    fun <T> add(obj: T, closeFunction: (T) -> Unit): T {
        this.add { closeFunction(obj) }
        return obj
    }

    /**
     * Runs every action even when earlier ones fail; the first failure is wrapped in
     * ScopeException and later ones are attached as suppressed.
     */
    override fun close() {
        if(isClosed) return

        var toThrow: Exception? = null

        // for loop on backward order to make sure we can execute before close actions
        // in some kind of sequence of construction if the list wasn't filled in order.
        // So for instance calling the close() on resources in the reverse order in
        // which they are registered.
        for (index in (beforeCloseActions.size - 1) downTo 0) {
            try {
                beforeCloseActions[index]()
            }
            catch(e: Exception) {
                if(toThrow == null) {
                    toThrow = ScopeException(e)
                }
                else {
                    toThrow.addSuppressed(e)
                }
            }
        }

        // Actions are dropped and the scope marked closed before any throw, so a failing close is
        // never retried.
        beforeCloseActions = mutableListOf()
        isClosed = true

        if(toThrow != null) {
            throw toThrow
        }
    }
}
