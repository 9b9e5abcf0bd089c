package unnamed;

/**
 * Lock object held by LogDispatcher.
 */
class LogLock
{
}
