package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * A pseudo-random sequence of values from the SHA-1 based generator.
 */
public class Sha1Random {
    private SecureRandom random;

    public Sha1Random() {
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns the next pseudo-random int value.
     */
    public final int nextInt() {
        return random.nextInt();
    }
}
