/*
 * Form subclass holding a private byte that its constructor sets to 2.
 */
package unnamed;

public class AfcDebug$Two extends SerializableActionForm {
	private byte bb;
	
	public AfcDebug$Two() {
		this.bb = 2;
	}
}
