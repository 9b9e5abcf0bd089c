package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is responsible to manage the RPS sender and receiver tasks of a backup directory.
 */
class RpsManager extends BackupOptions2
{
	/**
	 * This private member variable is used to stores all running sender tasks.
	 *
	 * @see AbstractTask
	 * @see #writeHeader(AbstractBackupSetting)
	 */
	private ArrayList senders;

	/**
	 * This private member variable is used to stores all running receiver tasks.
	 *
	 * @see ExecutionTask
	 * @see #writeBody(DeltaWriter, LogDispatcher)
	 */
	private ArrayList receivers;

	/**
	 * This private member variable is the backup directory where used by this job.
	 */
	private File folder;

	/**
	 * This private member variable stores the settings of this job.
	 * It is initialized in the constructor method of this class.
	 *
	 * @see #getOptions()
	 */
	private FileSystem settings;

	/**
	 * Message dispatcher instance passed to new sender tasks.
	 */
	private LogDispatcher listener;

	/**
	 * The last started sender task.
	 *
	 * @see AbstractTask
	 * @see #writeHeader(AbstractBackupSetting)
	 * @see #stopSender(AbstractBackupSetting)
	 */
	private AbstractTask currentSender;

	/**
	 * The last started receiver task.
	 *
	 * @see ExecutionTask
	 * @see #writeBody(DeltaWriter, LogDispatcher)
	 * @see #stopReceiver(DeltaWriter)
	 */
	private ExecutionTask currentReceiver;

	/**
	 * Constructor method for creating a new RPS's job.
	 *
	 * @param folder   the backup directory where used by this job
	 * @param settings the instance of FileSystem object
	 * @param listener LogDispatcher instance
	 * @see FileSystem
	 */
	public RpsManager(File folder, FileSystem settings, LogDispatcher listener)
	{
		super();

		this.senders = new ArrayList(64);
		this.receivers = new ArrayList(64);
		this.folder = folder;

		this.settings = settings;

		this.listener = listener;
	}//RpsManager

	/**
	 * Return store FileSystem object for future use.
	 *
	 * @return FileSystem instance contain this backup job settings
	 */
	public final FileSystem getOptions()
	{
		return settings;
	}//getOptions

	/**
	 * Create and start a header object for the backup directory.
	 *
	 * @return AbstractBackupSetting instance for the backup directory
	 * @throws SetupException throw when any unexpected error occurs
	 */
	public final AbstractBackupSetting readHeader() throws SetupException
	{
		AbstractBackupSetting header = new XmlConfigFile(folder, this);
		header.start();
		return header;
	}//readHeader


	/**
	 * Read file store object created.
	 *
	 * @return loaded file store object
	 * @throws SetupException thrown when any unexpected error occurs
	 */
	public final XmlFileStore readBody() throws SetupException
	{
		XmlFileStore body = new XmlFileStore(folder, this);
		body.load();
		return body;
	}//readBody

	/**
	 * Create a new thread to start a sender task for the given AbstractBackupSetting instance.
	 * Nothing is done if the given instance is not enabled; otherwise a sender already running for it is stopped first.
	 * The new task is added to senders, and its thread runs at NORM_PRIORITY.
	 * The name of the created thread begins with "[Thread][RPSSender][".
	 *
	 * @param header AbstractBackupSetting object to creates a new sender task
	 * @see AbstractTask
	 * @see AbstractTask#create(AbstractBackupSetting, LogDispatcher)
	 */
	public final synchronized void writeHeader(AbstractBackupSetting header)
	{
		if (!header.isEnabled())
		{
			return;
		}

		stopSender(header);
		currentSender = AbstractTask.create(header, listener);

		senders.add(currentSender);
		Thread thread =
		new Thread(currentSender, "[Thread][RPSSender][" + header.getComment() + "]");
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
	}//writeHeader

	/**
	 * Stop the sender task running for the given instance and remove it from senders.
	 *
	 * @param header AbstractBackupSetting object whose sender is stopped
	 */
	public final synchronized void stopSender(AbstractBackupSetting header)
	{

		AbstractTask sender;
		Iterator i = senders.iterator();
		while (i.hasNext())
		{
			sender = (AbstractTask) i.next();
			if (sender.getQueue().equals(header))
			{
				sender.stop();
				i.remove();
				break;
			}
		}
	}

	/**
	 * Create a new ExecutionTask instance with given DeltaWriter object and LogDispatcher instance.
	 * Nothing is done if the given instance is not enabled; otherwise a receiver already running for it is stopped first.
	 * The new task is added to receivers, and its thread runs at NORM_PRIORITY.
	 * The name of the created thread begins with "[Thread][RPSReceiver][".
	 *
	 * @param context   DeltaWriter to receive for
	 * @param errorLogs LogDispatcher instance
	 * @see ExecutionTask
	 * @see ExecutionTask#ExecutionTask(DeltaWriter, LogDispatcher)
	 */
	public final synchronized void writeBody(DeltaWriter context, LogDispatcher errorLogs)
	{
		if (!context.isActive())
		{
			return;
		}
		stopReceiver(context);
		currentReceiver = new ExecutionTask(context, errorLogs);
		receivers.add(currentReceiver);
		Thread thread = new Thread(currentReceiver, "[Thread][RPSReceiver][" + context.getMessage() + "]");
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
	}//writeBody


	/**
	 * Stop the ExecutionTask instance running for the given DeltaWriter and remove it from receivers.
	 * 
	 * @see ExecutionTask
	 * @see ExecutionTask#stop()
	 * @param receiverContext DeltaWriter whose receiver is stopped
	 */
	public final synchronized void stopReceiver(DeltaWriter receiverContext)
	{
		ExecutionTask receiver;
		Iterator i = receivers.iterator();
		while (i.hasNext())
		{
			receiver = (ExecutionTask) i.next();
			if (receiver.getContext().equals(receiverContext))
			{
				receiver.stop();
				i.remove();
				break;
			}
		}
	}
}//RpsManager
