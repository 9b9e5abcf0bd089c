/*
 * Declares a named key source that exposes its name, its raw bytes and a size.
 */
package unnamed;

public interface KeyProvider
{

	public String getName();
	public byte[] getBytes2();
	public int getSize();

}
