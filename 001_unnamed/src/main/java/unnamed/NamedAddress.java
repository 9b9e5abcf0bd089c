/*
 * Immutable name/address pair. The no-argument constructor replaces the empty-string initial
 * values with placeholder text.
 */
package unnamed;

public class NamedAddress
{
	private String name = "";
	private String address = "";

	 public NamedAddress() {
	 	this("Empty-Name","Empty-Address");
	 }

	 public NamedAddress(String name,String address) {
	 	this.name = name;
	 	this.address = address;
	 }

	 public final String getName() {return name;}
	 public final String getAddress() {return address;}

}
