/*
 * Exception for a mailbox that cannot be found. Unlike its sibling exceptions, its default message
 * is the fixed English text "Mailbox Not Available" rather than a resource lookup.
 */
package com.ixdaria.afc.microsoft;

public class MSExMessageExpt$UserNotFoundExpt extends MSExchangeExpt
{
    public MSExMessageExpt$UserNotFoundExpt() {
        this("Mailbox Not Available");
    }
    
    public MSExMessageExpt$UserNotFoundExpt(final String sReason) {
        super(sReason);
    }
    
    public MSExMessageExpt$UserNotFoundExpt(final String sReason, final Throwable t) {
        super(sReason, t);
    }
}
