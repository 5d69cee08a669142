package quest.laxla.spock

/**
 * A target that code can run on.
 *
 * @see current
 */
public sealed interface Target {
    /**
     * Declared so extensions such as current can be read as Target.current.
     */
    @Suppress("PublicApiImplicitType")
    public companion object Companion

    /**
     * The JVM, running on [os]; [os] is null where the operating system is not recognised.
     */
    public data class Jvm(public val os: OperatingSystem.JvmSupported?) : Target
}
