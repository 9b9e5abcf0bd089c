/*
 * Defines the checked exceptions of the Exchange backup layer: a message-carrying base class and
 * two subclasses that MSExchangeBackupManager.getInstance throws when the native library cannot be
 * loaded or Exchange is absent.
 */
package com.ixdaria.afc.microsoft;

public class MSExchangeExpt extends Exception
{
    // ..........................................................................
    // private
    
    private final static MSExchangeRes MSEXCHANGE_RES
                                       = new MSExchangeRes();
	
    // ..........................................................................
    // constructor
    
    public MSExchangeExpt()
    { super("Unspecified Exchange exception"); }
    
    public MSExchangeExpt(String msg)
    { super(msg); }
    
    /**
     * Joins the cause's message onto msg after a space instead of recording the cause, so getCause
     * returns null and the cause's stack trace is not chained.
     */
    public MSExchangeExpt(String msg, Throwable t)
    { super(msg+" "+t.getMessage()); }
    
    // ..........................................................................
    // public
        
	public static class UnableToLoadLibrary extends MSExchangeExpt
	{
		/**
		 * The no-argument form takes its message from MSExchangeRes by key, as
		 * ExchangeNotInstalled does.
		 */
		public UnableToLoadLibrary()
        { this(MSEXCHANGE_RES.getString(MSExchangeRes.UNABLE_TO_LOAD_DLL)); }
        
		public UnableToLoadLibrary(String msg)
        { super(msg); }
        
		public UnableToLoadLibrary(String msg, Throwable t)
        { super(msg, t); }
	}
    
	public static class ExchangeNotInstalled extends MSExchangeExpt
	{
		public ExchangeNotInstalled()
        { this(MSEXCHANGE_RES.getString(MSExchangeRes.EXCHANGE_NOT_INSTALLED)); }
        
		public ExchangeNotInstalled(String msg)
        { super(msg); }
        
		public ExchangeNotInstalled(String msg, Throwable t)
        { super(msg, t); }
	}
}
