/*
 * Watches one RequestHandler for idleness: every 5 seconds it compares the time since the last
 * read with the configured timeout, and once that is used up it marks the connection stopped, logs
 * the limit and stops it. On some passes it also copies timestamps between the connection's
 * buffers. stopAndWait sets the same stopped flag from another thread and polls until the finally
 * block in run sets finished.
 */
package unnamed;

/**
 * Handles the detection of timeout for a connection.
 * 
 */
class TimeoutDetector implements Runnable
{
	private boolean finished;
	private PausableWaiter timer;
	private final RequestHandler connection;

	TimeoutDetector(RequestHandler connection)
	{
		this.connection = connection;
		this.finished = false;
		this.timer = new PausableWaiter();
	}

	/**
	 *  Start responding to timeout
	 */
	public void run()
	{
		try
		{
			long timeoutVal = RequestHandler.getSettings(connection).getTimeoutMillis(); // timeout value in milli
																			// second.
			byte pingCount = 1;
			if (DebugSettings.debugEnabled)
			{
				RequestHandler.getLogger(connection).logDebug("[TimeoutDetector]Started");
			}
			while (!RequestHandler.isStoppedOf(connection))
			{
				timer.sleepUnlessPaused(5000);
				// Ping the connection periodically.
				if (((pingCount++) & 0x111) == 0)
				{
					connection.copyTimestamps(RequestHandler.getSettings(connection), RequestHandler.getBufferB(connection), RequestHandler.getBufferA(connection));
				}

				// Remaining time is the timeout minus the idle time; for example, a 60000 ms
				// timeout with 45000 ms idle leaves 15000 ms, while zero or less ends the loop.
				long timeDiff = timeoutVal - (System.currentTimeMillis() - connection.getLastReadTime());
				if (timeDiff > 0)
				{
					if (DebugSettings.debugEnabled)
					{
						StringBuffer msg = new StringBuffer();
						msg.append("Timeout in ").append(Long.toString(timeDiff)).append("ms");
						RequestHandler.getLogger(connection).logDebug(msg.toString());
					}
				}
				else
				{
					RequestHandler.setStoppedOf(connection, true);
					int[] timeElements = DateUtil.toHoursMinutesSeconds(timeoutVal / 1000);
					StringBuffer msg = new StringBuffer();
					msg.append("Timeout ! Connection has been idled for more than ").append(timeElements[0]).append("h").append(timeElements[1]).append("m").append(timeElements[2]).append("s");
					RequestHandler.getLogger(connection).logInfo(msg.toString());
					connection.stop();
					break;
				}
			}
			if (DebugSettings.debugEnabled)
			{
				RequestHandler.getLogger(connection).logDebug("[TimeoutDetector]Ended");
			}
		}
		finally
		{
			this.finished = true;
		}
	}

	/**
	 * Stops the detector and waits until it has finished.
	 */
	public final void stopAndWait()
	{
		RequestHandler.setStoppedOf(connection, true);
		timer.pause();
		while (!finished)
		{
			PausableWaiter w = new PausableWaiter();
			while (!finished)
				w.sleepUnlessPaused(200);
		}
	}

}
