/*
 * AfcDebug subclass whose byte field is set to 1 and read through getBB.
 */
package unnamed;

public class AfcDebug$One extends AfcDebug {
	private byte bb;
	
	public AfcDebug$One() {
		this.bb = 1;
	}
	
	public final byte getBB() {
		return bb;
	}
}
