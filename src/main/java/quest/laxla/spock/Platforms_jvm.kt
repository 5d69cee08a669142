/*
 * Exposes the JVM target, detected once from the os.name system property when this file's
 * top-level value initializes.
 */
package quest.laxla.spock

/**
 * Returns the current target this code runs on.
 */
@ExperimentalSpockApi
public val Target.Companion.current: Target
    get() = currentTarget

private val currentTarget: Target.Jvm = run {
    // Throws NullPointerException if os.name is unset.
    val osName = System.getProperty("os.name")!!
    // Checks run in order and ignore case, so "Mac OS X" fails the first two checks and maps to
    // MacOS, while unrecognized names give null.
    val os = when {
        osName.startsWith("SunOS", true) ||
        osName.startsWith("Unix", true) ||
        osName.contains("Linux", true) -> OperatingSystem.Linux

        osName.startsWith("Win", true) ||
        osName.contains("Windows", true) -> OperatingSystem.Windows

        osName.startsWith("Mac", true) ||
        osName.contains("Darwin", true) -> OperatingSystem.MacOS

        osName.contains("BSD", true) &&
        osName.contains("Free", true) -> OperatingSystem.FreeBsd

        else -> null
    }

    Target.Jvm(os)
}
