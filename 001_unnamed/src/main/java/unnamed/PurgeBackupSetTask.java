/*
 * Asks the server to purge one backup set through the LoginRequest connection. getRequestPath adds
 * the user and backup set id to the purge path. purge waits briefly, reads the first line of the
 * reply and treats two exact replies as success. Any other reply is logged through the event as a
 * server error. An IOException while reading causes one more attempt, and a second IOException is
 * rethrown unchecked to the caller.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Requests a purge of a backup set on the server and checks the reply.
 *
 */
public class PurgeBackupSetTask
extends LoginRequest
{
	private String user;
	private String backupSetId;

	public PurgeBackupSetTask(String userName, String password, String backupSetId,
									  String serverAddr, String server)
	{
		super(userName, password, serverAddr, server);

		this.user = userName;
		this.backupSetId = backupSetId;
	}


	public final String getRequestPath()
	{
		StringBuffer request = new StringBuffer();
		request.append("/obs/debug/bfs/plurge.do");
		request.append(buildQuery());
		return request.toString();
	}


	protected final String buildQuery()
	{
		StringBuffer query = new StringBuffer();
		// Values are appended as given. For example, user "bob" and id "7" give
		// "?user=bob&backupSetID=7".
		query.append("?user=");
		query.append(user);
		query.append("&backupSetID=");
		query.append(backupSetId);
		return query.toString();
	}


	public final void purge(BackupSetEvent event)
	{
		try
		{
			// wait a short while before reading the reply

			PausableWaiter waiter = new PausableWaiter();
			// Waits 500 ms through PausableWaiter before the reply is opened.
			waiter.sleepUnlessPaused(500L);

			// read result

			try
			{
				InputStream result = openInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(result));
				String reply = reader.readLine();

				// Only the first reply line is compared, and it must match exactly. A null line
				// from an empty reply falls through to the error event.
				if ("<Reply><OK/></Reply>".equals(reply) || "<Reply>OK</Reply>".equals(reply))
				{
					return;
				}

				event.fireLogErrorEvent(
					AppConfig.getResources().formatString1("BS_LOG_SERVER_ERROR", reply)
				);
			}
			catch (IOException e)
			{
				// retry once
				try
				{
					// The second attempt repeats the first read exactly. No further retry follows.
					InputStream result = openInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(result));
					String reply = reader.readLine();

					if ("<Reply><OK/></Reply>".equals(reply) || "<Reply>OK</Reply>".equals(reply))
					{
						return;
					}

					event.fireLogErrorEvent(
						AppConfig.getResources().formatString1("BS_LOG_SERVER_ERROR", reply)
					);
				}
				catch (IOException ee)
				{
					// purge declares no checked exceptions, so this one is caught by the outer
					// catch and passed to sneakyThrow.
					throw new Exception(
						AppConfig.getResources().formatString1("BS_LOG_SERVER_ERROR", ee.getMessage())
					);
				}
			}
		}
		catch (Throwable t)
		{
			// sneakyThrow always throws, so nothing is returned. The throw keyword only makes the
			// catch block end here.
			throw sneakyThrow(t);
		}
	}


	// rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
	throws T
	{
		throw (T) thrown;
	}

}
