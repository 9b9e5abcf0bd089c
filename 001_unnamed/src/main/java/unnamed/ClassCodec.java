/*
 * Abstract hooks to look up and store type descriptors, process bytes, and label.
 */
package unnamed;

public abstract class ClassCodec
{
	protected abstract TypeDescriptor lookupType(Class cls);
	protected abstract void storeType(TypeDescriptor descriptor);
	protected abstract void processBytes(byte[] buffer);
	protected abstract String getLabel();
}
