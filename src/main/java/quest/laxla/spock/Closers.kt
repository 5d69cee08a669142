package quest.laxla.spock

/**
 * Returns a [Closer] with [closeables] pre-registered. Use [Closer] to hold multiple
 * closeables, and close them altogether.
 *
 * @see autoclose
 * @see AutoCloseable
 * @see SuspendCloseable
 */
public fun Closer(vararg closeables: SuspendCloseable): Closer = CloserImpl(
    *closeables
)

/**
 * Returns a [Closer]. Use it to hold multiple closeables, and close them altogether.
 *
 * @see autoclose
 * @see AutoCloseable
 * @see SuspendCloseable
 */
public fun Closer(): Closer = CloserImpl()

/**
 * Creates an empty [Closer], invokes [block] on it and closes it afterwards,
 * whether [block] completes normally or throws.
 */
public suspend inline fun <R> autoclose(
    crossinline block: Closer.() -> R,
): R {
    val closer = Closer()

    // Holds the exception thrown by block so closeFinally receives it; stays null on normal
    // return.
    var exception: Throwable? = null

    return try {
        closer.block()
    } catch (t: Throwable) {
        exception = t
        // The same exception object is rethrown, so the caller sees block's own failure.
        throw t
    } finally {
        closer.closeFinally(exception)
    }
}

/**
 * Creates a [Closer] with [closeables] pre-registered, invokes [block] on it and closes it
 * afterwards, whether [block] completes normally or throws.
 */
public suspend inline fun <R> autoclose(
    vararg closeables: SuspendCloseable,
    crossinline block: Closer.() -> R,
): R {
    val closer = Closer(*closeables)

    var exception: Throwable? = null

    return try {
        closer.block()
    } catch (t: Throwable) {
        exception = t
        throw t
    } finally {
        closer.closeFinally(exception)
    }
}

@Throws(IllegalStateException::class)
public operator fun Closer.plusAssign(autoCloseable: AutoCloseable) {
    // Lets closer += x register x as +x does, discarding the returned value.
    autoCloseable.unaryPlus()
}

@Throws(UnsupportedOperationException::class, IllegalStateException::class)
public operator fun Closer.plusAssign(suspendCloseable: SuspendCloseable) {
    suspendCloseable.unaryPlus()
}

/**
 * Closes this closeable after a block that threw [cause], or completed normally if it is null.
 * A failure to close is added to [cause] as suppressed, or thrown where there is no [cause].
 */
@PublishedApi
internal suspend fun SuspendCloseable.closeFinally(cause: Throwable?) {
    if (cause == null) return close()

    try {
        close()
    } catch (closeException: Throwable) {
        cause.addSuppressed(closeException)
    }
}
