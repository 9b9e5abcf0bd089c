package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The selection the backup source dialogs save: a ticked folder is included, a file unticked in it is
 * an exception (the folder then shows as partly selected, its parent as holding a selection), and
 * ticking the file again drops the exception.
 */
class SettingsSelectionTest {

	@TempDir
	File dir;

	@Test
	void untickingAFileInAnIncludedFolderExcludesOnlyThatFile() throws Exception {
		File docs = new File(dir, "Docs");
		File a = new File(docs, "a.txt");
		File c = new File(docs, "c.txt");
		docs.mkdirs();
		a.createNewFile();
		c.createNewFile();
		BackupSet set = new BackupSet((AppConfig) null);

		set.includePath(docs.getPath());
		assertTrue(set.isIncludedPath(docs.getPath()));
		assertFalse(set.hasIncludedChildPath(docs.getPath()));
		assertTrue(set.hasIncludedChildPath(dir.getPath()));

		set.excludePath(c.getPath());
		assertEquals(Arrays.asList(docs.getPath()), set.getIncludes());
		assertEquals(Arrays.asList(c.getPath()), set.getExcludes());
		assertTrue(set.isIncludedPath(a.getPath()));
		assertFalse(set.isIncludedPath(c.getPath()));
		assertTrue(set.isIncludedPath(docs.getPath()) && set.hasIncludedChildPath(docs.getPath()));

		set.includePath(c.getPath());
		assertEquals(Collections.emptyList(), set.getExcludes());
		assertTrue(set.isIncludedPath(c.getPath()));
	}

	/** A folder whose name starts with another selected folder's name is a backup root of its own. */
	@Test
	void folderNamedAfterASelectedFolderIsStillBackedUp() throws Exception {
		File doc = new File(dir, "Doc");
		File docsA = new File(dir, "Docs/a");
		doc.mkdirs();
		docsA.mkdirs();
		BackupSet set = new BackupSet((AppConfig) null);

		set.includePath(doc.getPath());
		set.includePath(docsA.getPath());
		assertEquals(Arrays.asList(doc.getPath(), docsA.getPath()), set.getSourcePaths());
	}

	/** A filter on a folder applies inside it, not to a sibling folder whose name starts with the same letters. */
	@Test
	void filterOnAFolderLeavesItsNamePrefixedSiblingAlone() throws Exception {
		File foo = new File(dir, "foo");
		File foobar = new File(dir, "foobar");
		foo.mkdirs();
		foobar.mkdirs();
		File y = new File(foo, "y.txt");
		File x = new File(foobar, "x.txt");
		y.createNewFile();
		x.createNewFile();
		FileFilter filter = new FileFilter("f", foo.getPath(), "CUSTOM", false, false, false, true,
				new ArrayList(Arrays.asList(".*\\.txt")));

		assertEquals(1, filter.evaluate(y));
		assertEquals(-1, filter.evaluate(x));
	}
}
