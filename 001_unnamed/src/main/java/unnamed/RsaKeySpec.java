/*
 * Interface exposing the parts of an RSA key held in CRT form: modulus, public and private
 * exponents, both primes and the CRT coefficient.
 */
package unnamed;

import java.math.BigInteger;

public abstract interface RsaKeySpec extends KeySource
{
  public static final long VERSION_ID = 6034044314589513430L;

  public abstract BigInteger getModulus2();

  public abstract BigInteger getPublicExponent();

  public abstract BigInteger getPrivateExponent();

  public abstract BigInteger getPrimeP();

  public abstract BigInteger getPrimeQ();

  public abstract BigInteger getCrtCoefficient();
}
