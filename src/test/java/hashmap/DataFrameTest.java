package hashmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class DataFrameTest {

	@Test
	public void decodesEachFieldWithItsMultiplierAndSommation() throws Exception {
		File format = File.createTempFile("hashmap", ".txt");
		format.deleteOnExit();
		Files.write(format.toPath(), List.of("Voltage,2,4,0.5,-1", "Flag,6,1,1,0"));
		DataFrame df = new DataFrame("0010101", new DataFormat(format.getPath()));
		assertEquals(4.0, df.get("Voltage"), 0); // bits 2-5 "1010" = 10, 10*0.5-1
		assertEquals(1.0, df.get("Flag"), 0);
		assertNull(df.get("Current"));
	}

	@Test
	public void aMissingFormatFileGivesNoValues() {
		DataFrame df = new DataFrame("0010101", new DataFormat("lib/no_such_hashmap.txt"));
		assertNull(df.get("Voltage"));
	}
}
