/*
 * Holds a byte count with a byte array and converts the pair to and from the text "cb: <count>
 * lpb: <Base64 of bytes>" through ByteUtil.
 */
package com.ixdaria.afc.microsoft;

import unnamed.ByteUtil;

class PT_BINARY
{
	private int cb ;
	private byte[] lpb ;
	
	/**
	 * Copies buffer so later caller changes don't reach this object, and turns null into an empty
	 * array. size is stored as given, unchecked against the length.
	 */
	public PT_BINARY(int size, byte[] buffer)
	{
		cb = size;
		
		if(buffer != null){
			lpb = new byte[ buffer.length];
			System.arraycopy(buffer, 0, lpb, 0, buffer.length);
		}
		else{
			lpb = new byte[0];
		}
	}
	
	/**
	 * For "cb: 3 lpb: AQID", 3 is read between the four-character prefix and " lpb: ", and AQID is
	 * Base64-decoded. A missing " lpb: " makes substring throw, and a non-numeric count throws
	 * NumberFormatException.
	 */
	public PT_BINARY(String sSourceString)
	{		
		// String format - "cb: "+Size+" lpb: "+<Base64 of lpb>
		String cbtag = "cb: " ;
		String lpbtag = " lpb: " ;
		
		int cb_lpbindex = sSourceString.indexOf( lpbtag );
		
		Integer cbobj = Integer.valueOf( sSourceString.substring( cbtag.length(), cb_lpbindex ) ); 
		String lpbstr =  sSourceString.substring( cb_lpbindex + lpbtag.length() , sSourceString.length() );
		
		byte[] buffer = ByteUtil.decodeBase64(lpbstr);
		
		cb = cbobj.intValue();
		lpb = buffer;
	}

	public final int getCB()
	{
		return cb ;
	}
	
	/**
	 * Returns the held array, not a copy.
	 */
	public final byte[] getLPB()
	{
		return lpb ;
	}
	
	public final String getBase64LPB()
	{
		return ByteUtil.toBase64(lpb) ;
	}
	
}
