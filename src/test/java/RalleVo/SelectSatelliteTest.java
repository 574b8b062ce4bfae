/*
 * Checks that SelectSatellite reads lib/names.txt and takes its fields from the line named "Delfi
 * n3Xt", not from the first line, and that an eleventh field does no harm. The shipped file is
 * saved first and written back in finally, so it is restored even when an assertion fails.
 */
package RalleVo;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

public class SelectSatelliteTest {

	@Test
	public void takesTheFieldsOfTheLineNamedDelfiN3Xt() throws Exception {
		Path names = Paths.get("lib/names.txt");
		byte[] shipped = Files.readAllBytes(names);
		try {
			Files.write(names, List.of(
					"Other sat,OTH,1000,48000,400,9600,0.2,-0.1,far.example,far.example",
					"Delfi n3Xt,D3X,1500,44100,1200,1200,0.1,-0.05,localhost,backup.example,extra field"));
			SelectSatellite s = new SelectSatellite();
			// Name and abbreviation come from static getters, so they are read from the class
			// after construction.
			assertEquals("Delfi n3Xt", SelectSatellite.getName());
			assertEquals("D3X", SelectSatellite.getAbbrev());
			assertEquals(1500, s.getInitialCarrier());
			assertEquals(44100, s.getSamplerate());
			assertEquals(1200, s.getWindow());
			assertEquals(1200, s.getClockFreq());
			assertEquals(0.1, s.getAlpha(), 0);
			assertEquals(-0.05, s.getAlphaClock(), 0);
			assertEquals("localhost", s.getServerOne());
			assertEquals("backup.example", s.getServerTwo());
		} finally {
			Files.write(names, shipped);
		}
	}
}
