/*
 * Exception for the case where Exchange is not installed. The no-argument form takes its message
 * from MSEXMESSAGE_RES under the EXCHANGE_NOT_INSTALLED key, and the other forms pass a reason and
 * an optional cause to MSExchangeExpt.
 */
package com.ixdaria.afc.microsoft;

public class MSExMessageExpt$ExchangeNotInstalled extends MSExchangeExpt
{
    public MSExMessageExpt$ExchangeNotInstalled() {
        this(MSExMessageExpt.MSEXMESSAGE_RES.getString(MSExMessageRes.EXCHANGE_NOT_INSTALLED));
    }
    
    public MSExMessageExpt$ExchangeNotInstalled(final String sReason) {
        super(sReason);
    }
    
    public MSExMessageExpt$ExchangeNotInstalled(final String sReason, final Throwable t) {
        super(sReason, t);
    }
}
