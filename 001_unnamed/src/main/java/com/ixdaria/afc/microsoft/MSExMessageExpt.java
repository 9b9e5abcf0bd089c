package com.ixdaria.afc.microsoft;

/**
 * Exception raised by Exchange message operations.
 */
public class MSExMessageExpt extends Exception
{
	final static MSExMessageRes MSEXMESSAGE_RES = new MSExMessageRes();
	
	/**
	 * Default no-args constructor
	 */
	public MSExMessageExpt()
	{
		super("Unspecified Exchange Message exception");
	}
	
	/**
	 * Constructs an exception using the <code>sMessage</code>.
	 * @param sMessage
	 */
	public MSExMessageExpt(String sMessage)
	{
		super(sMessage);
		
		System.out.println("[JNI callback]"+sMessage);
	}
	
	/**
	 * Constructs an exception using the <code>sMessage</code> and <code>t</code>.
	 * @param sMessage The reason to stash away in the exception
	 * @param t Throwable to append to the actual <code>sMessage</code>
	 */
	public MSExMessageExpt(String sMessage, Throwable t)
	{
		super(sMessage + " " + t.getMessage());
	}
}
