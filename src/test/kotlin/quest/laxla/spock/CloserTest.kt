/*
 * Each test closeable appends its name to a shared list before it may throw, so tests can check
 * closing order. The tests cover reverse-order closing, going on past failures, and refusing
 * registration of the closer itself or after close. They also check that autoclose returns the
 * block's result and keeps the block's own exception.
 */
package quest.laxla.spock

import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertSame
import kotlin.test.assertTrue

class CloserTest {
    private val closed = mutableListOf<String>()

    private fun closeable(name: String, fails: Boolean = false) = SuspendCloseable {
        closed += name
        if (fails) throw IllegalStateException(name)
    }

    @Test
    fun closerClosesAllItHoldsLastFirst(): Unit = runBlocking {
        val given = closeable("given")
        val closer = Closer(given)
        closer += closeable("added")
        with(closer) { +AutoCloseable { closed += "auto" } }

        assertTrue(given in closer)
        closer.close()
        // The AutoCloseable was registered last, so it closes first; the one passed to Closer
        // closes last.
        assertEquals(listOf("auto", "added", "given"), closed)
        // Closing clears the held list, so membership is gone afterwards.
        assertFalse(given in closer)
    }

    @Test
    fun closeGoesOnPastFailuresAndThrowsTheFirst(): Unit = runBlocking {
        val closer = Closer(closeable("a", fails = true), closeable("b"), closeable("c", fails = true))

        val thrown = assertFailsWith<IllegalStateException> { closer.close() }
        // Closing runs c, then b, then a, so c fails first and is thrown; a's failure comes later
        // and is suppressed.
        assertEquals("c", thrown.message)
        assertEquals(listOf("a"), thrown.suppressed.map { it.message })
        // The list was cleared by the first close, so this closes nothing and throws nothing,
        // leaving the order as c, b, a.
        closer.close()
        assertEquals(listOf("c", "b", "a"), closed)
    }

    @Test
    fun registeringRejectsItselfAndAClosedCloser(): Unit = runBlocking {
        with(Closer()) {
            assertFailsWith<UnsupportedOperationException> { +this }
            close()
            assertFailsWith<IllegalStateException> { +closeable("late") }
            assertFailsWith<IllegalStateException> { +AutoCloseable {} }
        }
    }

    @Test
    fun autocloseClosesWhenTheBlockEnds(): Unit = runBlocking {
        val result = autoclose(closeable("given")) {
            +AutoCloseable { closed += "registered" }
            42
        }
        assertEquals(42, result)
        assertEquals(listOf("registered", "given"), closed)
    }

    @Test
    fun autocloseRethrowsTheBlocksOwnException(): Unit = runBlocking {
        val cause = RuntimeException("block")
        val thrown = assertFailsWith<RuntimeException> { autoclose(closeable("x", fails = true)) { throw cause } }
        assertSame(cause, thrown)
        // The failure from closing is expected to be attached to the block's exception as
        // suppressed, not to replace it.
        assertEquals(listOf("x"), thrown.suppressed.map { it.message })

        // When the block itself succeeds, the failure from closing is expected to be thrown.
        assertFailsWith<IllegalStateException> { autoclose { +closeable("y", fails = true) } }
    }
}
