package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixdaria.afc.util.LinuxFileList;
import com.ixdaria.afc.util.LinuxUtil;

class LinuxUtilTest {

	@TempDir
	Path dir;

	LinuxUtil linuxUtil = new LinuxUtil();

	@Test
	void readsSkipsAndReachesEndOfFile() throws Exception {
		byte[] data = new byte[100000];
		new Random(1).nextBytes(data);
		Path file = Files.write(dir.resolve("data.bin"), data);

		long handle = linuxUtil.openFile(file.toString());
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		assertEquals(10, linuxUtil.read(handle, buffer, 3, 10));
		read.write(buffer, 3, 10);
		assertEquals(90, linuxUtil.skip(handle, 90));
		int n;
		// stops once more than the file was read: a read that never reaches the end fails below
		while (read.size() <= data.length && (n = linuxUtil.read(handle, buffer, 0, buffer.length)) != -1) {
			assertTrue(n > 0);
			read.write(buffer, 0, n);
		}
		assertEquals(0, linuxUtil.skip(handle, 10));
		linuxUtil.closeFile(handle);

		byte[] expected = new byte[data.length - 90];
		System.arraycopy(data, 0, expected, 0, 10);
		System.arraycopy(data, 100, expected, 10, data.length - 100);
		assertArrayEquals(expected, read.toByteArray());
	}

	@Test
	void readsAndSetsOwnerAndMode() throws Exception {
		Path file = Files.write(dir.resolve("a.txt"), new byte[] { 1 });
		String path = file.toString();
		int uid = (Integer) Files.getAttribute(file, "unix:uid");
		int gid = (Integer) Files.getAttribute(file, "unix:gid");
		assertEquals(uid, linuxUtil.getUID(path));
		assertEquals(gid, linuxUtil.getGUID(path));
		assertEquals(Files.getAttribute(file, "unix:mode"), linuxUtil.getMode(path));

		// the restore passes (path, uid, gid, mode)
		linuxUtil.setFileModePermission(path, uid, gid, 0100604);
		assertEquals(0100604, Files.getAttribute(file, "unix:mode"));
		assertEquals(0100604, linuxUtil.getMode(path));
	}

	@Test
	void listsFilesAndLinks() throws Exception {
		Path file = Files.write(dir.resolve("a.txt"), new byte[] { 1, 2, 3 });
		Path subdir = Files.createDirectory(dir.resolve("sub"));
		Path link = Files.createSymbolicLink(dir.resolve("link"), file);
		assertTrue(linuxUtil.isLink(link.toString()));
		assertFalse(linuxUtil.isLink(file.toString()));

		LinuxFileList list = linuxUtil.listFiles(dir.toString());
		Map<String, SizedFile> entries = new HashMap<>();
		for (Object entry : list) {
			entries.put(((SizedFile) entry).getPath(), (SizedFile) entry);
		}
		assertEquals(3, entries.size());
		// LinuxFileList keeps uid, gid, mode, isDir, isLink, size, mtime in the SizedFile fields
		SizedFile a = entries.get(file.toString());
		assertEquals(Files.getAttribute(file, "unix:uid"), a.getBlockSize());
		assertEquals(Files.getAttribute(file, "unix:mode"), a.getBlockCount());
		assertEquals(3, a.getStart());
		assertEquals(new File(file.toString()).lastModified(), a.getEnd());
		assertTrue(entries.get(subdir.toString()).isCompressed());
		assertTrue(entries.get(link.toString()).isEncrypted());
		assertEquals(Files.getAttribute(link, "unix:mode", LinkOption.NOFOLLOW_LINKS), entries.get(link.toString()).getBlockCount());
	}
}
