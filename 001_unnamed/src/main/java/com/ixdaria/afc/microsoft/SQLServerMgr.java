/*
 * Detects a Microsoft SQL Server install from registry SQLPath values and looks for osql.exe on
 * the system Path, then wraps the native methods of a JNI library that list instances and
 * databases, back up, restore and change recovery models. A manager is built through getInstance,
 * which loads the library and runs isSQLInstalled; that call fills the path fields that
 * listInstance later branches on. The instance list and database list are shared fields that each
 * listing call clears and then returns as the same object, so a later call changes a list a caller
 * still holds. In the Java code, entries reach these lists only through listInstance and the
 * addInstanceNode and addDatabaseNode methods. Every native call receives the event object passed
 * to the constructor.
 */
package com.ixdaria.afc.microsoft;

import com.ixdaria.afc.util.WindowsUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import unnamed.DateUtil;
import unnamed.StringUtil;
import unnamed.SystemInfo;

/**
 * This class provide methods to perform SQL server backup.
 */
public class SQLServerMgr
{
	/**
	 * Debug tracing is on when this system property equals "true" in any letter case; it is read
	 * once at class initialisation, so setting it later has no effect.
	 */
	public static final String MSSQL_DEBUG_PROP = "com.ixdaria.afc.mssql.debug";
	public static final String MSSQL_DEBUG_VALUE = System.getProperty(MSSQL_DEBUG_PROP);
	public static final boolean MSSQL_DEBUG = "true".equalsIgnoreCase(MSSQL_DEBUG_VALUE);

	/**
	 * System.loadLibrary maps this name to mssql32.dll on Windows; the 64-bit name below maps the
	 * same way.
	 */
	private static final String JNI_LIBRARY_X32 = "mssql32";
	private static final String JNI_LIBRARY_X64 = "mssql64";
	/**
	 * Registry value paths read by isSQLInstalled; a non-empty value marks that version as
	 * present.
	 */
	private static final String SQL7_INSTALLED_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\MSSQLServer\\Setup\\SQLPath";
	private static final String SQL2000_INSTALLED_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\80\\Tools\\ClientSetup\\SQLPath"; // SQL 2000
	private static final String SQL2005_INSTALLED_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\90\\Tools\\ClientSetup\\SQLPath"; // SQL 2005
	private static final String SQL2000_64_INSTALLED_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server\\80\\Tools\\ClientSetup\\SQLPath"; // SQL 64bit 2000
	private static final String SQL2005_64_INSTALLED_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server\\90\\Tools\\ClientSetup\\SQLPath"; // SQL 64bit 2005
	private static final String SQL2000_INSTANCE_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server";
	private static final String SQL2005_INSTANCE_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server";
	private static final String SQL2000_64_INSTANCE_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server";
	private static final String SQL2005_64_INSTANCE_REGISTRY_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server";
	private static final String OSQL_EXE = "osql.exe";

	/**
	 * Starts as the bare file name and becomes an absolute path only when isSQLInstalled finds
	 * osql.exe in a Path directory.
	 */
	private String sOSQLPath = OSQL_EXE;
	private WindowsUtil wutil = new WindowsUtil();

	/**
	 * These five path fields stay null until isSQLInstalled runs; null or "" means the registry
	 * value was not found.
	 */
	private String sSQL7Path;
	private String sSQL2000Path;
	private String sSQL2005Path;
	private String sSQL2000_64_Path;
	private String sSQL2005_64_Path;
	/**
	 * listInstance returns this list object itself, so each later listInstance call clears what an
	 * earlier caller holds.
	 */
	private ArrayList instanceList = new ArrayList();
	/**
	 * getDatabase and check_Authenticate both clear and return this same list.
	 */
	private ArrayList databaseList = new ArrayList();

	private String sSqlVersion;

	private static final SQLServerRes SQLServer_Res = new SQLServerRes();

	/**
	 * Shared by all managers in the JVM and changed only inside the synchronized loadDLL.
	 */
	private static boolean bDllLoaded = false;

	private SQLServerBackupEvent event;

	/**
	 * Upper-cased local host name, used as the prefix for named instances in listInstance.
	 */
	private String sHostName;

	/**
	 * Pairs a database name with its recovery model text; toString yields the name so the object
	 * shows as the name in lists.
	 */
	public static class SQLDataBase
	{
		private String sDatabaseName;

		private String sRecoveryMode;

		public SQLDataBase(String sDatabaseName, String sRecoveryMode)
		{
			this.sDatabaseName = sDatabaseName;
			this.sRecoveryMode = sRecoveryMode;
		}

		/**
		 * Retrieve the Database Name
		 */
		public final String getDataBaseName()
		{
			return sDatabaseName;
		}

		/**
		 * Set the Database Name
		 */
		public final void setDataBaseName(String sDatabaseName)
		{
			this.sDatabaseName = sDatabaseName;
		}

		/**
		 * Retrieve the Recovery Model Name
		 */
		public final String getMode()
		{
			return sRecoveryMode;
		}

		/**
		 * Set the Recovery Model Name
		 */
		public final void setMode(String sRecoveryMode)
		{
			this.sRecoveryMode = sRecoveryMode;
		}

		/**
		 * Retrieve the Database Name
		 */
		public final String toString()
		{
			return this.sDatabaseName;
		}
	}

	/**
	 * Pairs an instance name with a local or network flag; toString yields the name.
	 */
	public static class SQLInstance
	{
		private String sInstanceName;

		private boolean islocal;

		public SQLInstance(String sInstanceName, boolean islocal)
		{
			this.sInstanceName = sInstanceName;
			this.islocal = islocal;
		}

		/**
		 * Retrieve the instance name
		 */
		public final String getInstanceName()
		{
			return sInstanceName;
		}

		/**
		 * Set the instance name
		 * 
		 * @param sInstanceName String
		 */
		public final void setInstanceName(String sInstanceName)
		{
			this.sInstanceName = sInstanceName;
		}

		/**
		 * Whether the instance is local
		 * 
		 * @return boolean
		 */
		public final boolean isLocal()
		{
			return islocal;
		}

		/**
		 * Retrieve the SQL server Instance Name
		 */
		public final String toString()
		{
			return this.sInstanceName;
		}
	}

	/**
	 * Check if Microsoft SQL server is installed
	 * 
	 * @return boolean
	 */
	public final boolean isSQLInstalled()
	{
		if (MSSQL_DEBUG)
		{
			String sMessage = DateUtil.getTimestamp() + " [SQLServerMgr.isSQLInstalled]";
			System.out.println(sMessage);
		}

		// All five values are read before any is tested; the chain below takes the first non-empty
		// one in the order 2005, 64-bit 2005, 64-bit 2000, 2000, 7, so a host with both 2000 and
		// 2005 paths reports "2005".
		sSQL2000Path = wutil.getRegistryString(SQL2000_INSTALLED_REGISTRY_KEY);
		sSQL7Path = wutil.getRegistryString(SQL7_INSTALLED_REGISTRY_KEY);
		sSQL2005Path = wutil.getRegistryString(SQL2005_INSTALLED_REGISTRY_KEY);
		sSQL2000_64_Path = wutil.getRegistryString(SQL2000_64_INSTALLED_REGISTRY_KEY);
		sSQL2005_64_Path = wutil.getRegistryString(SQL2005_64_INSTALLED_REGISTRY_KEY);

		// The version stays unset when none of the SQLPath registry entries is found.
		if (sSQL2005Path != null && !"".equals(sSQL2005Path))
			sSqlVersion = "2005";
		else if (sSQL2005_64_Path != null && !"".equals(sSQL2005_64_Path))
			sSqlVersion = "(64) 2005";
		else if (sSQL2000_64_Path != null && !"".equals(sSQL2000_64_Path))
			sSqlVersion = "(64) 2000";
		else if (sSQL2000Path != null && !"".equals(sSQL2000Path))
			sSqlVersion = "2000";
		else if (sSQL7Path != null && !"".equals(sSQL7Path))
			sSqlVersion = "7";

		// Look for osql.exe in each directory of the system Path
		String sHKEY_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";
		// Reads the machine-wide Path from the registry, not the Path of the running process.
		String sPathKey = sHKEY_LOCAL_MACHINE + "\\Path";
		String sPathValue = wutil.getRegistryString(sPathKey);
		// Splits on File.pathSeparator, ";" on Windows; the loop also stops at once if split
		// returns null.
		String[] tokens = StringUtil.split(sPathValue, File.pathSeparator);
		for (int i = 0; tokens != null && i < tokens.length; i++)
		{
			String p = tokens[i];
			// Stripping the trailing separator keeps "C:\Tools\" from becoming
			// "C:\Tools\\osql.exe".
			p = StringUtil.stripTrailingSeparator(p, File.separator);
			File fSQLexe = new File(p + File.separator + OSQL_EXE);
			// The loop does not break, so the last matching directory wins: with osql.exe in both
			// C:\A and C:\B on the Path, sOSQLPath ends as C:\B\osql.exe.
			if (fSQLexe.exists())
			{
				sOSQLPath = fSQLexe.getAbsolutePath();
			}
		}

		// The result depends only on osql.exe being found, not on the registry checks; with no
		// match the bare name is resolved against the working directory.
		if (new File(sOSQLPath).exists())
			return true;
		else
			return false;
	}

	/**
	 * The library is loaded before anything else so the native methods are linked; getLocalHost
	 * can throw UnknownHostException.
	 */
	private SQLServerMgr(SQLServerBackupEvent event) throws SQLServerExpt.UnableToLoadLibrary, UnknownHostException
	{
		SQLServerMgr.loadDLL();
		this.sHostName = InetAddress.getLocalHost().getHostName().toUpperCase();
		this.event = event;
	}

	/**
	 * Runs detection right after construction so the path fields are set before listInstance is
	 * used; a host without osql.exe throws SQLServerNotInstalled.
	 */
	public static final SQLServerMgr getInstance(SQLServerBackupEvent event) throws SQLServerExpt.SQLServerNotInstalled, SQLServerExpt.UnableToLoadLibrary, UnknownHostException
	{
		SQLServerMgr smgr = new SQLServerMgr(event);
		if (!smgr.isSQLInstalled())
		{
			throw new SQLServerExpt.SQLServerNotInstalled();
		}

		return smgr;
	}

	/**
	 * List SQL Server Instance
	 * 
	 * @return ArrayList of Instance
	 */
	public final ArrayList listInstance()
	{
		if (MSSQL_DEBUG)
		{
			String sMessage = DateUtil.getTimestamp() + " [SQLServerMgr.listInstance]";
			System.out.println(sMessage);
		}

		// Clearing keeps results from an earlier call from mixing with this one.
		instanceList.clear();

		// Here 2000 is tested before 2005 and overwrites sSqlVersion, so on a host with both paths
		// getSQLVersion turns from "2005" into "2000" after this call.
		if (sSQL2000Path != null && !"".equals(sSQL2000Path))
		{
			getMULTIRegistry("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server", "InstalledInstances");

			sSqlVersion = "2000";
		}
		else if (sSQL2005Path != null && !"".equals(sSQL2005Path))
		{
			// Both 32-bit branches read the same InstalledInstances value; the 64-bit branches
			// read it under Wow6432Node.
			getMULTIRegistry("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server", "InstalledInstances");
		}
		else if (sSQL2000_64_Path != null && !"".equals(sSQL2000_64_Path))
		{
			getMULTIRegistry("HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server", "InstalledInstances");
		}
		else if (sSQL2005_64_Path != null && !"".equals(sSQL2005_64_Path))
		{
			getMULTIRegistry("HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server", "InstalledInstances");
		}
		else if (sSQL7Path != null && !"".equals(sSQL7Path))
		{
			// SQL 7 gets a single "(local)" entry without reading the registry.
			instanceList.add(new SQLInstance("(local)", true));
		}

		// Each name except "(local)" is prefixed with the host name; instance SQLEXPRESS on host
		// srv01 becomes "SRV01\SQLEXPRESS", as File.separator is a backslash on Windows.
		for (int i = 0; i < instanceList.size(); i++)
		{
			SQLInstance si = (SQLInstance) instanceList.get(i);
			String sServerName = si.getInstanceName();
			if (!"(local)".equals(sServerName))
				si.setInstanceName(sHostName + File.separator + sServerName);
		}
		// Runs after the prefix loop, so entries added during this native call keep their names
		// unchanged.
		listInstance(event);
		return instanceList;
	}

	/**
	 * Implemented in the library loaded by loadDLL; calling any of these before it is loaded
	 * throws UnsatisfiedLinkError. authenticateMode is passed through unchanged.
	 */
	public native void backupDatabase(String sServer, String sUser, String sPassword, String sPath, String sQuery, SQLServerBackupEvent event, int authenticateMode);

	public native void check_Authenticate(String sServer, SQLServerBackupEvent event);

	public native void listInstance(SQLServerBackupEvent event);

	public native void listDatabase(String sServer, String sUser, String sPassword, SQLServerBackupEvent event, int authenticateMode);

	public native void getMULTIRegistryString(String sKey, String sName);

	public native void restoreDatabase(String sServer, String sUser, String sPassword, String sPath, String sQuery, SQLServerBackupEvent event);

	public native void SetDataBaseRecoveryModel(String sServer, String sUser, String sPassword, String sQuery, SQLServerBackupEvent event);

	public native void GetDataBaseRecoveryModel(String sServer, String sUser, String sPassword, String sDatabase, SQLServerBackupEvent event);

	/**
	 * Load the mssql32 or mssql64 JNI library to allow JNI talk with SQL
	 */
	private static final synchronized void loadDLL() throws SQLServerExpt.UnableToLoadLibrary
	{
		// Check and set run under the class lock, so concurrent constructors load the library at
		// most once.
		if (!SQLServerMgr.bDllLoaded)
		{
			String sLibraryName = null;
			if (SystemInfo.is64Bit)
				sLibraryName = JNI_LIBRARY_X64;
			else
				sLibraryName = JNI_LIBRARY_X32;

			try
			{
				// Off Windows nothing is loaded, yet the flag below is still set, so the natives
				// fail with UnsatisfiedLinkError when called.
				if (SystemInfo.isWindows)
				{
					if (MSSQL_DEBUG)
						System.out.println(DateUtil.getTimestamp() + " [SQLServerManager.loadDLL] Loading " + sLibraryName + ".dll");
					System.loadLibrary(sLibraryName);
				}
			}
			catch (java.lang.SecurityException ex)
			{
				// Both failures become the checked UnableToLoadLibrary with the original as cause;
				// the flag stays false, so the next construction tries again.
				String sExpMsg = ex.getMessage();
				if (MSSQL_DEBUG)
				{
					System.out.println(DateUtil.getTimestamp() + " [SQLServerManager.loadDLL][SecurityException] " + sExpMsg);
					ex.printStackTrace();
				}

				SQLServerExpt.UnableToLoadLibrary exp = new SQLServerExpt.UnableToLoadLibrary(sExpMsg, ex);
				throw exp;
			}
			catch (java.lang.UnsatisfiedLinkError e)
			{
				String sExpMsg = e.getMessage();
				if (MSSQL_DEBUG)
				{
					System.out.println(DateUtil.getTimestamp() + " [SQLServerManager.loadDLL][SecurityException] " + sExpMsg);
					e.printStackTrace();
				}

				SQLServerExpt.UnableToLoadLibrary exp = new SQLServerExpt.UnableToLoadLibrary(sExpMsg, e);
				throw exp;
			}
			// Set only after a successful load, so a failed attempt is never remembered as loaded.
			SQLServerMgr.bDllLoaded = true;
			if (MSSQL_DEBUG)
				System.out.println(DateUtil.getTimestamp() + " [SQLServerManager.loadDLL] Loaded " + sLibraryName + ".dll successfully");
		}
	}

	/**
	 * Backup database
	 * 
	 * @param server String
	 * @param user String
	 * @param password String
	 * @param path String
	 * @param query String
	 * @param authenticateMode int
	 */
	public final void backupDatabase(String server, String user, String password, String path, String query, int authenticateMode)
	{
		if (MSSQL_DEBUG)
		{
			// The password is masked as *** in the debug line; every other argument is printed as
			// given.
			String sMessage = DateUtil.getTimestamp() + " [SQLServerMgr.backupDatabase]" + " sServer='" + server + "'" + " sUser='" + user + "'" + " sPassword='***'" + " sPath='" + path + "'"
					+ " sQuery='" + query + "'" + " AuthenticateMode='" + authenticateMode + "'";
			System.out.println(sMessage);
		}

		// Delegates to the native overload, adding the event held by this manager.
		backupDatabase(server, user, password, path, query, event, authenticateMode);
	}

	/**
	 * get MULTIRegistry -- List SQL installed instance
	 * 
	 * @param sKey String
	 * @param sName String
	 */
	public final void getMULTIRegistry(String sKey, String sName)
	{
		if (MSSQL_DEBUG)
		{
			String sMessage = DateUtil.getTimestamp() + " [SQLServerMgr.getMULTIRegistry]" + " RegistryKey='" + sKey + "'" + " RegistryValue='" + sName + "'";
			System.out.println(sMessage);
		}
		getMULTIRegistryString(sKey, sName);
	}

	/**
	 * Add instance to a List
	 * 
	 * @param instance String
	 * @param sAuditIndicator String
	 */
	public final void addInstanceNode(String instance, String sAuditIndicator)
	{
		if (MSSQL_DEBUG)
		{
			String sMessage = DateUtil.getTimestamp() + " [SQLServerMgr.addInstanceNode]" + " Instance='" + instance + "'" + " Type='" + sAuditIndicator + "'";
			System.out.println(sMessage);
		}
		boolean bLocal;
		// Instances already listed, and the name ".", are never added a second time.
		if (!check_Exist(instance))
		{
			// Only the exact text "Network" marks a remote instance; any other value, null
			// included, counts as local.
			if ("Network".equals(sAuditIndicator))
				bLocal = false;
			else
				bLocal = true;

			SQLInstance sqlInstance = new SQLInstance(instance, bLocal);
			instanceList.add(sqlInstance);
		}
	}

	/**
	 * add SQL server Instance Node
	 * 
	 * @param instance String
	 */
	public final void addInstanceNode(String instance)
	{
		// Stores the String itself rather than an SQLInstance, and skips the duplicate check.
		instanceList.add(instance);
	}

	/**
	 * add Database Node
	 * 
	 * @param databaseName String
	 * @param sRecoveryMode String
	 */
	public final void addDatabaseNode(String databaseName, String sRecoveryMode)
	{
		// Appends without a duplicate check, so a repeated name gives two entries and
		// getSQLDataBase finds the first.
		SQLDataBase sqlDB = new SQLDataBase(databaseName, sRecoveryMode);
		databaseList.add(sqlDB);
	}

	/**
	 * add Database Node
	 * 
	 * @param database String
	 */
	public final void addDatabaseNode(String database)
	{
		// Stores the String itself rather than an SQLDataBase.
		databaseList.add(database);
	}

	/**
	 * Restore Database
	 * 
	 * @param server String Host Name of SQL server
	 * @param user String
	 * @param password String
	 * @param path String
	 * @param query String
	 */
	public final void restoreDatabase(String server, String user, String password, String path, String query)
	{
		// No debug trace here; only the stored event is added.
		restoreDatabase(server, user, password, path, query, event);
	}

	/**
	 * get Database list under the Sql Instance
	 * 
	 * @param server String
	 * @param user String
	 * @param password String
	 * @param authenticateMode int
	 * @return ArrayList
	 */
	public final ArrayList getDatabase(String server, String user, String password, int authenticateMode)
	{
		if (MSSQL_DEBUG)
		{
			String sMessage = DateUtil.getTimestamp() + " [SQLServerMgr.getDatabase]" + " Server='" + server + "'" + " User='" + user + "'" + " Password='***'" + " AuthenticateMode='"
					+ authenticateMode + "'";
			System.out.println(sMessage);
		}
		// The list holds only this call's results and stays the same object, which the next
		// getDatabase or check_Authenticate clears.
		databaseList.clear();
		listDatabase(server, user, password, event, authenticateMode);
		return databaseList;
	}

	/**
	 * check_Authenticate
	 * 
	 * @param server String
	 * @return ArrayList
	 */
	public final ArrayList check_Authenticate(String server)
	{
		if (MSSQL_DEBUG)
		{
			String sMessage = DateUtil.getTimestamp() + " [SQLServerMgr.check_Authenticate]" + " Server='" + server + "'";
			System.out.println(sMessage);
		}
		// Uses the database list too, so its result replaces any list returned by getDatabase.
		databaseList.clear();
		check_Authenticate(server, event);
		return databaseList;
	}

	/**
	 * check for a duplicate instance
	 * 
	 * @param instance String
	 * @return boolean
	 */
	public final boolean check_Exist(String instance)
	{
		if (MSSQL_DEBUG)
		{
			String sMessage = DateUtil.getTimestamp() + " [SQLServerMgr.check_Exist]" + " Instance='" + instance + "'";
			System.out.println(sMessage);
		}
		// "." always counts as existing, which keeps it out of the instance list.
		if (".".equals(instance))
			return true;

		for (int i = 0; i < instanceList.size(); i++)
		{
			SQLInstance instance1 = (SQLInstance) instanceList.get(i);
			// The comparison is exact and case-sensitive: "SRV\A" and "srv\A" count as different
			// instances.
			if (instance1.getInstanceName().equals(instance))
				return true;
		}
		return false;
	}

	/**
	 * get SQL server version available
	 * 
	 * @return String
	 */
	public final String getSQLVersion()
	{
		// Holds whatever isSQLInstalled or listInstance last set; null when no SQLPath value was
		// found.
		return sSqlVersion;
	}

	/**
	 * set DataBase Recovery Model backup methods
	 * 
	 * @param server String host name
	 * @param user String
	 * @param password String
	 * @param database SQLDataBase
	 * @param sRecoveryMode String
	 */
	public final void SetDataBaseRecoveryModel(String server, String user, String password, SQLDataBase database, String sRecoveryMode)
	{
		// Bracket-quote the database name so it is taken as a single identifier
		String query = "alter database [" + database.getDataBaseName().replace("]", "]]") + "] set recovery " + sRecoveryMode;
		// For database a]b and mode FULL the query reads alter database [a]]b] set recovery FULL.
		try
		{
			SetDataBaseRecoveryModel(server, user, password, query, event);
			// Reads the model back after the change, passing the plain database name rather than a
			// query.
			GetDataBaseRecoveryModel(server, user, password, database.getDataBaseName(), event);
		}
		catch (Throwable th)
		{
			// Any Throwable, native errors included, is reported through the event and goes no
			// further.
			event.fireErrorEvent(th.getMessage());
		}
	}

	/**
	 * Main Method
	 * 
	 * @param args String[]
	 */
	public static final void main(String[] args)
	{
		try
		{
			SQLServerBackupEvent event = new SQLServerBackupEvent();
			// Calls the constructor directly, so no SQLServerNotInstalled is thrown; the
			// isSQLInstalled test takes its place.
			SQLServerMgr mgr = new SQLServerMgr(event);

			if (mgr.isSQLInstalled())
			{
				ArrayList alInstance = new ArrayList(20);
				SQLInstance sqlInstance = new SQLInstance("(local)", true);
				// get DataBase Instance
				ArrayList listDatabase = mgr.getDatabase("(local)", "sa", "", 2);
				System.out.println("Instance: " + sqlInstance.getInstanceName());

				System.out.println("Mircosoft SQL Server" + mgr.getSQLVersion());
				for (int j = 0; j < listDatabase.size(); j++)
				{
					SQLDataBase sqlData = (SQLDataBase) listDatabase.get(j);
					System.out.println("Database= " + sqlData.getDataBaseName() + ", Model= " + sqlData.getMode());
					// The second print shows a changed model only if setMode ran for this name
					// during the call, since that updates this same object held in the database
					// list.
					mgr.SetDataBaseRecoveryModel(sqlInstance.getInstanceName(), "sa", "", sqlData, "FULL");
					System.out.println("Database= " + sqlData.getDataBaseName() + ", Model= " + sqlData.getMode());
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Set the recovery mode of the named database
	 * 
	 * @param databaseName String
	 * @param sRecoveryMode String
	 */
	public final void setMode(String databaseName, String sRecoveryMode)
	{
		if (MSSQL_DEBUG)
		{
			String sMessage = DateUtil.getTimestamp() + " [SQLServerMgr.setMode]" + " DatabaseName='" + databaseName + "'" + " sRecoveryMode='" + sRecoveryMode + "'";
			System.out.println(sMessage);
		}
		// For a name not in the list, the mode is set on a new object that is then discarded, so
		// nothing changes.
		getSQLDataBase(databaseName).setMode(sRecoveryMode);
	}

	/**
	 * get SQL Database
	 */
	public final SQLDataBase getSQLDataBase(String databaseName)
	{
		if (MSSQL_DEBUG)
		{
			String sMessage = DateUtil.getTimestamp() + " [SQLServerMgr.getSQLDataBase]" + " DatabaseName='" + databaseName + "'";
			System.out.println(sMessage);
		}
		// Linear search that returns the first entry whose name matches exactly.
		for (int i = 0; i < databaseList.size(); i++)
		{
			SQLDataBase sqlDatabase = (SQLDataBase) databaseList.get(i);
			if (databaseName.equals(sqlDatabase.getDataBaseName()))
				return sqlDatabase;
		}
		// The fallback has an empty mode and is not added to the database list.
		return new SQLDataBase(databaseName, "");
	}
}
