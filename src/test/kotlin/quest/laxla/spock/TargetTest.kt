package quest.laxla.spock

import kotlin.test.Test
import kotlin.test.assertEquals

class TargetTest {
    @OptIn(ExperimentalSpockApi::class)
    @Test
    fun currentIsTheJvmOnThisLinuxMachine() {
        assertEquals(Target.Jvm(OperatingSystem.Linux), Target.current)
    }
}
