/*
 * Entry point that calls runDebugMode and prints the stack trace of any exception it throws.
 */
package unnamed;

public class RunDebug extends ObmCallInterface
{
	private static final void runDebugMode()
	{
		
	}
	
	public static final void main(String[] argv)
	{
		try
		{
			runDebugMode();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
