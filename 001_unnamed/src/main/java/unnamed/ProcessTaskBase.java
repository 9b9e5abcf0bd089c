package unnamed;

import java.awt.Dialog;
import java.util.Comparator;

/** Process task base class */
public class ProcessTaskBase
	extends AbstractRestorer
	implements Runnable
{

	/** Language specific strings */
	protected static final LanguageBundle messages4 = AppConfig.getResources();

	protected final String restoreFullMessage =
		messages4.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", messages4.getMessage("RESTORE_FULL_FILE"));
	protected final String restoreDeltaMessage =
		messages4.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", messages4.getMessage("RESTORE_DELTA_FILE"));

	/** The restore directory */
	public String restoreDir;

	protected EventBroadcaster2 handler;
	protected Comparator comparator = new RestoreEntryComparator(this);

	/** Constructor
	 *
	 *  @param   restoreDir         Root directory of files to be restored
	 */
	public ProcessTaskBase(AppConfig init, String fileBackupOption, String avpvs, String id,
											  String restoreDir, EventBroadcaster2 handler, Dialog loginDialog)
	{
		super(init, id, fileBackupOption, avpvs, restoreDir, handler, loginDialog);

		this.handler = handler;
		this.restoreDir = restoreDir;
	}

	/** Runs the task, ignoring any exception it throws. */
	public void run()
	{
		try
		{
			execute();
		}
		catch (Exception e)
		{
		}
	}

	protected void execute() throws ConfigException
	{
	}

}
