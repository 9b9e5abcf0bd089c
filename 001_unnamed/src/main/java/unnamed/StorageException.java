package unnamed;

import java.io.IOException;

/**
 * Represents an exception on a storage device.
 */
public class StorageException extends IOException {

	/** CTOR */
	public StorageException(String message) {
		super(message);
	}
}
