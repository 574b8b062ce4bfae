/*
 * Checks that DataFrame decodes fields from a DataFormat file of
 * "name,start,length,multiplier,sommation" lines, from a bit string or an int array, and that a
 * missing format file yields no values.
 */
package hashmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class DataFrameTest {

	@Test
	public void decodesEachFieldWithItsMultiplierAndSommation() throws Exception {
		File format = File.createTempFile("hashmap", ".txt");
		format.deleteOnExit();
		Files.write(format.toPath(), List.of("Voltage,2,4,0.5,-1", "Flag,6,1,1,0"));
		DataFormat dataFormat = new DataFormat(format.getPath());
		assertFalse(isOpen(format)); // the format file is closed once read
		DataFrame df = new DataFrame("0010101", dataFormat);
		assertEquals(4.0, df.get("Voltage"), 0); // bits 2-5 "1010" = 10, 10*0.5-1
		// Flag is bit 6 alone, "1", so 1 × 1 + 0.
		assertEquals(1.0, df.get("Flag"), 0);
		assertNull(df.get("Current"));
		assertEquals(4.0, new DataFrame(new int[] {0, 0, 1, 0, 1, 0, 1}, dataFormat).get("Voltage"), 0); // the same bits as an array
	}

	/** Whether this process holds the file open, from its descriptors in /proc. */
	static boolean isOpen(File file) throws IOException {
		// Linux only: each entry under /proc/self/fd links to an open file, and getCanonicalFile
		// resolves the link.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalFile().equals(file.getCanonicalFile())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aMissingFormatFileGivesNoValues() {
		DataFrame df = new DataFrame("0010101", new DataFormat("lib/no_such_hashmap.txt"));
		// A missing format file does not throw here; get gives null.
		assertNull(df.get("Voltage"));
	}
}
