/*
 * Defines checked exceptions for SQL Server work, with two nested kinds whose no-argument
 * constructors take their localized text from one shared SQLServerRes instance.
 */
package com.ixdaria.afc.microsoft;

public class SQLServerExpt extends Exception 
{
	
	private static final SQLServerRes SQLSever_RES = new SQLServerRes();
	
	public SQLServerExpt()
	{
		super("Unspecified SQL exception");
	}
	
	public SQLServerExpt(String msg)
	{
		super(msg);
	}
	
	/**
	 * For "Load failed" with a cause whose message is "x", the message becomes "Load failed x".
	 * The cause itself is not kept, so getCause() returns null, and a null cause throws
	 * NullPointerException.
	 */
	public SQLServerExpt(String msg, Throwable cause)
	{
		super(msg + " " + cause.getMessage());
	}
	
	static public class UnableToLoadLibrary extends SQLServerExpt
	{
		public UnableToLoadLibrary()
		{
			this(SQLSever_RES.getString(SQLServerRes.UNABLE_TO_LOAD_DLL));
		}
		
		public UnableToLoadLibrary(String msg)
		{
			super(msg);
		}
		
		public UnableToLoadLibrary(String msg, Throwable cause)
		{
			super(msg, cause);
		}
	}
	
	static public class SQLServerNotInstalled extends SQLServerExpt
	{
		public SQLServerNotInstalled()
		{
			this(SQLSever_RES.getString(SQLServerRes.MSSQL_NOT_INSTALLED));
		}
		
		public SQLServerNotInstalled(String msg)
		{
			super(msg);
		}
		
		public SQLServerNotInstalled(String msg, Throwable cause)
		{
			super(msg, cause);
		}
	}
}
