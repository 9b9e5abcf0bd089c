/*
 * Enqueues 0, 1, 2 and upward into queue about every 500 ms, printing each, until an exception
 * ends it; sleeper and queue must be set before start.
 */
package unnamed;

class EnqueueThread extends Thread
{
	PausableWaiter sleeper;
	BlockQueue queue;

	public final void run()
	{
		try
		{
			for( int i = 0;; )
			{
				synchronized(queue)
				{
					Integer ival = new Integer(i++);
					queue.enqueue(ival);

					System.out.println(DateUtil.getTimestamp() + "Enqueued i=" + ival.toString());
				}

				sleeper.sleepUnlessPaused(500);
			}
		}
		catch(Exception e2)
		{
			e2.printStackTrace();
		}
	}
}
