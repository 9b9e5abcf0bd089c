package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IndexStoreTest {

	@TempDir
	File dir;

	@Test
	void listsTheAddedRecordsAndNotTheDeletedOnes() throws Exception {
		RecordFile store = new RecordFile(dir, "Test");
		store.open();
		try {
			store.addEntry("/data", "a.txt");
			Record deleted = store.addEntry("/data", "b.txt");
			store.addEntry("/data/sub", "c.txt");
			store.addEntry("/data", "d.txt");
			store.deleteRecord(deleted);

			assertEquals(List.of("a.txt", "d.txt"), values(store.findAll("/data").iterator()));
			assertEquals(List.of("a.txt", "d.txt"), values(store.namedIterator("/data")));
			assertEquals(List.of("c.txt"), values(store.findAll("/data/sub").iterator()));
			assertEquals(List.of("a.txt", "c.txt", "d.txt"), values(store.getAllRecords().iterator()));
		}
		finally {
			store.flush();
			store.close();
		}
	}

	private static List<String> values(Iterator records) {
		List<String> values = new ArrayList<>();
		while (records.hasNext()) {
			values.add(records.next().toString());
		}
		values.sort(null);
		return values;
	}
}
