/*
 * Declares a suspend-closeable container whose unary plus operators register an AutoCloseable or
 * SuspendCloseable and return a value of its type, and which reports registration through
 * contains.
 */
package quest.laxla.spock

@SubclassOptInRequired(ExperimentalSpockApi::class)
public interface Closer : SuspendCloseable {
    @Throws(IllegalStateException::class)
    public operator fun <T : AutoCloseable> T.unaryPlus(): T

    @Throws(UnsupportedOperationException::class, IllegalStateException::class)
    public operator fun <T : SuspendCloseable> T.unaryPlus(): T

    public operator fun contains(closeable: SuspendCloseable): Boolean
}
