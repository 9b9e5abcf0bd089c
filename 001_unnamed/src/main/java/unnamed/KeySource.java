package unnamed;

import java.math.BigInteger;

/**
* KeySource - key data given as two big integers.
*
*/
public interface KeySource extends EncodedKey
{
    long KEY_SEED = 6034044314589513430L;

    /**
     * The key is given by this modulus and the exponent below.
     */
    BigInteger getModulus();

    BigInteger getExponent();


}//end class
