/*
 * Checks that an os.name of Unix is read as Linux. The test overrides the system property and
 * restores it in finally, so other code sees the real value.
 */
package quest.laxla.spock

import kotlin.test.Test
import kotlin.test.assertEquals

class TargetTest {
    @OptIn(ExperimentalSpockApi::class)
    @Test
    fun currentReadsAUnixOsNameAsLinux() {
        val osName = System.getProperty("os.name")
        System.setProperty("os.name", "Unix")
        val current = try {
            Target.current
        } finally {
            System.setProperty("os.name", osName)
        }
        assertEquals(Target.Jvm(OperatingSystem.Linux), current)
    }
}
