/*
 * Prints info, warn and error events to standard output as the current time, a bracketed level
 * tag, then the payload text.
 */
package unnamed;

class ConsoleLogger extends EventAdapter2
{
	public final void doInfo(PayloadEvent e)
	{
		// A null payload makes toString throw NullPointerException here.
		System.out.println(new StringBuffer().append(DateUtil.getCurrentTimeString()).append("[info]").append(e.getPayload().toString()).toString());
	}

	public final void doWarn(PayloadEvent e)
	{
		System.out.println(new StringBuffer().append(DateUtil.getCurrentTimeString()).append("[warn]").append(e.getPayload().toString()).toString());
	}

	public final void doError(PayloadEvent e)
	{
		System.out.println(new StringBuffer().append(DateUtil.getCurrentTimeString()).append("[error]").append(e.getPayload().toString()).toString());
	}
}
