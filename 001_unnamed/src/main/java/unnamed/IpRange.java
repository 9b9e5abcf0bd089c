/*
 * Holds an identified address range as start and end strings. equals compares only the two
 * addresses, not the id, and toString shows the range as "start - end".
 */
package unnamed;

public class IpRange
{
	private String id;
	private String startAddress;
	private String endAddress;

	 public IpRange() {
	 	this("-1","0.0.0.0","255.255.255.255");
	 }

	 public IpRange(String id,String startAddress,String endAddress) {
	 	this.id = id;
	 	this.startAddress = startAddress;
	 	this.endAddress   = endAddress;
	 }

	 public final String getId() {return id;}
	 public final String getStartAddress() {return startAddress;}
	 public final String getEndAddress()   {return endAddress;}

	 public final boolean equals(Object param) {
	 	if(param!=null && param instanceof IpRange){
		 	IpRange ipRange = (IpRange)param;
        	// Ranges with different ids but the same bounds are equal. A null start or end on this
        	// range throws NullPointerException here.
        	return startAddress.equals(ipRange.getStartAddress()) && 
        		   endAddress.equals(ipRange.getEndAddress());
	 	}else{
		 	return false;
	 	}
	 }

	 public final String toString() {
	 	return startAddress + " - " + endAddress;
	 }
}
