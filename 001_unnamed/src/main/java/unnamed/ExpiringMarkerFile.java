/*
 * Keeps a marker file whose modification time records the last touch; touch creates or refreshes
 * it, isFresh reports whether it is recent enough and deletes it once stale. A null file makes
 * every call do nothing or return false.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class ExpiringMarkerFile {

	private File file;
	private long maxAgeMillis;

	public ExpiringMarkerFile(File file) {
		// The default maximum age is 300000 ms, that is five minutes.
		this (file, 300000);
	}

	public ExpiringMarkerFile(File file, long maxAgeMillis) {
		this.file = file;
		this.maxAgeMillis = maxAgeMillis;
	}

	public final void touch() throws IOException {
		if (file == null)
			return;

		if (!file.exists()) {
			File parent = file.getParentFile();
			if (parent != null)
				parent.mkdirs();
			file.createNewFile();
			file.deleteOnExit();
		}

		file.setLastModified(System.currentTimeMillis());
	}

	public final void remove() {
		if (file == null)
			return;

		if (!file.exists())
			return;

		file.delete();
	}

	public final boolean isFresh() {
		if (file == null)
			return false;

		if (!file.exists())
			return false;

		// With the default age, a file touched 301000 ms ago is deleted and reported stale, while
		// one touched exactly 300000 ms ago still counts as fresh.
		if (System.currentTimeMillis() - file.lastModified() > maxAgeMillis) {
			file.delete();
			return false;
		}
		
		return true;
	}
}
