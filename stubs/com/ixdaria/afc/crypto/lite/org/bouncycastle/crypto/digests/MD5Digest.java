/*
 * Stand-in for the MD5Digest of the BouncyCastle copy that the product carried
 * under com.ixdaria.afc.crypto.lite. It hands every call on to the MD5
 * MessageDigest of the JDK.
 */
package com.ixdaria.afc.crypto.lite.org.bouncycastle.crypto.digests;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Digest {
	private final MessageDigest digest;

	public MD5Digest() {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void update(byte[] in, int offset, int length) {
		digest.update(in, offset, length);
	}

	public int doFinal(byte[] out, int offset) {
		byte[] hash = digest.digest();
		System.arraycopy(hash, 0, out, offset, hash.length);
		return hash.length;
	}

	public void reset() {
		digest.reset();
	}
}
