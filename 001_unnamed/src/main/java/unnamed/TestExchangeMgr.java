/*
 * Small console driver for the MSExchangeMessageBackupManager obtained through getInstance. The
 * constructor gets the manager once, using a new backup event object. Each test method passes its
 * path arguments to a single manager call and prints the result. main builds one instance and runs
 * only the listing test against a fixed mailbox path. It prints the exception message rather than
 * a stack trace.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes$ExNode;
import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;

import java.util.Vector;

public class TestExchangeMgr
{
	com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager manager;
	
	public TestExchangeMgr()
	{
		try
		{
			manager = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());
		}
		catch(Exception e)
		{} 
	}
	
	final public void testEx(String path) throws MSExMessageExpt
	{		
		// The three lookups all use the same path, so any one of them that throws MSExMessageExpt
		// stops the printing at that line.
		System.out.println("MailboxType: " + manager.getMailboxType(path));
		System.out.println("File Size: " + manager.getExStreamSize(path));
		System.out.println("Node Path: " + manager.getSingleNode(path).getPath());
	}
	
	final public void testExRestore(String mailboxPath, String fileRelativePath) throws MSExMessageExpt
	{
		manager.restoreMSExchangeMessage(mailboxPath, fileRelativePath);
	}
	
	final public void testExList(String messageParentPath) throws MSExMessageExpt
	{
		// The list call gets the child nodes under the parent path. The count is printed first,
		// then each node's path in Vector order.
		Vector<ExMessageNodes$ExNode> contents = manager.list(messageParentPath);
		System.out.println("size: " + contents.size());
		for (int i = 0; i < contents.size(); i++)
		{
			System.out.println("Path: " + contents.elementAt(i).getPath());
		}	
	}
	
	final public void testExCreateFile(String mailboxPath, String fileRelativePath) throws MSExMessageExpt
	{
		manager.restoreMSExchangeMessage(mailboxPath, fileRelativePath);
	}
	
	final public void testExCreateFolder(String folderPath) throws MSExMessageExpt
	{
		manager.createMSExchangeFolder(folderPath);
	}
		
	public static final void main(String[] args)
	{
		try
		{
			TestExchangeMgr worker = new TestExchangeMgr();
			
			worker.testExList("exchange.example/MBX/user");
		}
		catch (Exception e)
		{
			System.out.println("[Error]" + e.getMessage());
		}
	}
}
