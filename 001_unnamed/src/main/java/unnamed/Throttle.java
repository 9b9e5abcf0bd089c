package unnamed;

/**
 * Abstract throttle; create() returns the default implementation.
 * 
 */
public abstract class Throttle
{
	public abstract void setLimit(long bytes);

	public abstract boolean isActive();

	public abstract void setRate(int bps);
	
	/**
	 * Every caller gets a RateLimiter; this line alone picks the implementation.
	 */
	static public final Throttle create()
	{
		return new RateLimiter();
	}
}
