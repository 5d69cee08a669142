/*
 * Keeps closeables in registration order and closes them in reverse when closed. It keeps closing
 * past failures: the first failure is rethrown, with later ones added as suppressed. Both unary
 * plus operators register through one check that refuses new entries once closing has begun.
 */
package quest.laxla.spock

/**
 * The [Closer] that [Closer] functions return: closes what it holds, the last registered first.
 */
@OptIn(ExperimentalSpockApi::class)
internal class CloserImpl(vararg closeables: SuspendCloseable) : Closer {
    private val closeables = closeables.toMutableList()
    private var isClosed = false

    override fun <T : AutoCloseable> T.unaryPlus(): T {
        register(SuspendCloseable { this@unaryPlus.close() })
        return this
    }

    override fun <T : SuspendCloseable> T.unaryPlus(): T {
        if (this === this@CloserImpl) throw UnsupportedOperationException("A Closer cannot hold itself")
        register(this)
        return this
    }

    override fun contains(closeable: SuspendCloseable): Boolean = closeable in closeables

    private fun register(closeable: SuspendCloseable) {
        check(!isClosed) { "This Closer is already closed" }
        closeables += closeable
    }

    override suspend fun close() {
        // This is set before closing, so nothing can register from now on. The list is cleared
        // afterwards, so a second close closes nothing and throws nothing.
        isClosed = true

        var failure: Throwable? = null
        for (closeable in closeables.asReversed()) {
            try {
                closeable.close()
            } catch (t: Throwable) {
                // Since closing runs in reverse, the most recently registered closeable that fails
                // is the one thrown.
                if (failure == null) failure = t else failure.addSuppressed(t)
            }
        }
        closeables.clear()

        if (failure != null) throw failure
    }
}
