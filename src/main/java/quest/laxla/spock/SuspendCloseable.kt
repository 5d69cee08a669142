package quest.laxla.spock

/**
 * A closeable that [closes][close] as a suspending operation.
 *
 * @see AutoCloseable
 */
public fun interface SuspendCloseable {
    /**
     * Closes this closeable, suspending until done.
     *
     * @see use
     * @see AutoCloseable.close
     */
    public suspend fun close()
}
