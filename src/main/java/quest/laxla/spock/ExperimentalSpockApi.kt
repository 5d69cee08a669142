package quest.laxla.spock

/**
 * Marks an API of this library that is still experimental: using it requires opting in.
 */
@RequiresOptIn
public annotation class ExperimentalSpockApi
