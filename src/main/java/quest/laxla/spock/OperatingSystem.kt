/*
 * Models known operating systems as a sealed hierarchy of singleton objects, grouped by two nested
 * sealed marker interfaces where JvmSupported refines SupportedByAnyJvmBased.
 */
package quest.laxla.spock

public sealed interface OperatingSystem {
    @Suppress("PublicApiImplicitType")
    public companion object Companion

    public sealed interface SupportedByAnyJvmBased : OperatingSystem


    public sealed interface JvmSupported: SupportedByAnyJvmBased


    public object ApplePhoneOS

    public object MacOS : JvmSupported

    public object Linux : JvmSupported

    public object Windows : JvmSupported

    public object FreeBsd : JvmSupported

    public object Android : SupportedByAnyJvmBased
}
