/*
 * Exception for a library that fails to load. The no-argument form reads its message from
 * MSEXMESSAGE_RES under UNABLE_TO_LOAD_DLL, and the other forms pass a reason and an optional
 * cause on.
 */
package com.ixdaria.afc.microsoft;

public class MSExMessageExpt$UnableToLoadLibrary extends MSExchangeExpt
{
    public MSExMessageExpt$UnableToLoadLibrary() {
        this(MSExMessageExpt.MSEXMESSAGE_RES.getString(MSExMessageRes.UNABLE_TO_LOAD_DLL));
    }
    
    public MSExMessageExpt$UnableToLoadLibrary(final String sReason) {
        super(sReason);
    }
    
    public MSExMessageExpt$UnableToLoadLibrary(final String sReason, final Throwable t) {
        super(sReason, t);
    }
}
