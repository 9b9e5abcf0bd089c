/*
 * Wrapper that passes type lookup, type storage and byte handling on to a ClassCodec delegate, and
 * takes its string form from the delegate's label.
 */
package unnamed;

public class ContextProxy
{
    private ClassCodec delegate;
    
    public static final ContextProxy create(String first, String second)
    {
        return null;
    }
    
    public final TypeDescriptor lookup(Class con) 
    {
        return delegate.lookupType(con);
    }
    
    public final void release(TypeDescriptor con)
    {
        delegate.storeType(con);
    }

    public final void write(byte[] bytes)
    {
        delegate.processBytes(bytes);
    }
    
    public final String toString()
    {
        return delegate.getLabel();
    }
}
