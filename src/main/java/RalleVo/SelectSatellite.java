/*
 * Loads satellite receive settings from the comma-separated file lib/names.txt and keeps the row
 * whose first field matches a fixed satellite name. Each line is split into fields and stored in
 * parallel string arrays, which grow by one slot per line. After reading, the matching row is
 * parsed into integer, double and string fields that the getters return. Name and abbreviation are
 * static, so the most recently constructed instance sets them for every caller.
 */
package RalleVo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SelectSatellite {
	static  String 	abbrev;
	
	int initial_carrier;
	int samplerate;
	int window;
	int clockfreq;
	double alpha;
	double alphaclock;
	String server_one;
	String server_two;

	static String name;
	static String version;
	
	public SelectSatellite() throws FileNotFoundException {
		String satname = "Delfi n3Xt";
		
		String line;
		
		String[] tempnames 				= new String[1];
		String[] tempabbrev				= new String[1];
		String[] tempinitial_carrier 	= new String[1];
		String[] tempsamplerate 		= new String[1];
		String[] tempwindow 			= new String[1];
		String[] tempclockfreq 			= new String[1];
		String[] tempalpha 				= new String[1];
		String[] tempalphaclock			= new String[1];
		String[] tempserver_one			= new String[1];
		String[] tempserver_two			= new String[1];
		
		int i = 0;
		
		// The reader is opened outside the try, so a missing file throws FileNotFoundException
		// from the constructor rather than reaching the status message below.
		BufferedReader br = new BufferedReader(new FileReader("lib/names.txt"));
		
		try (br) {
			while ((line = br.readLine()) != null) {
				String[] satellites = line.split(",");
				
				// Each array grows to i+1 slots before slot i is written, so every array stays
				// exactly as long as the number of lines read; the first line fits the initial
				// one-slot array unchanged.
				tempnames 				= expand( tempnames, i+1 );
				tempabbrev 				= expand( tempabbrev, i+1 );
				tempinitial_carrier 	= expand( tempinitial_carrier, i+1 );
				tempsamplerate 			= expand( tempsamplerate, i+1 );
				tempwindow 				= expand( tempwindow, i+1 );
				tempclockfreq 			= expand( tempclockfreq, i+1 );
				tempalpha 				= expand( tempalpha, i+1 );
				tempalphaclock 			= expand( tempalphaclock ,i+1 );
				tempserver_one 			= expand( tempserver_one, i+1 );
				tempserver_two 			= expand( tempserver_two, i+1 );
				
				// Fields are positional: a line with fewer than ten comma-separated values throws
				// ArrayIndexOutOfBoundsException, and extra values are ignored.
				tempnames[i] 				= satellites[0];
				tempabbrev[i] 				= satellites[1];
				tempinitial_carrier[i] 		= satellites[2];
				tempsamplerate[i]			= satellites[3];
				tempwindow[i] 				= satellites[4];
				tempclockfreq[i] 			= satellites[5];
				tempalpha[i] 				= satellites[6];
				tempalphaclock[i] 			= satellites[7];
				tempserver_one[i] 			= satellites[8];
				tempserver_two[i] 			= satellites[9];
				
				i++;
			}
		
		} catch (IOException e1) {
			 StatusPanel.AppendStatus("waar is mijn file " + e1);	
		}
		
		if (satname != null) {
			for (int j=0; j < i; j++) {
				// The loop has no break, so if several rows share the name the last one wins; with
				// no match, every field keeps its default of 0, 0.0 or null.
				if (satname.equals(tempnames[j])) {
						name				= tempnames[j];
						abbrev 				= tempabbrev[j];
						System.out.println(abbrev);
						// split does not trim, so a number with surrounding spaces throws
						// NumberFormatException out of the constructor.
						initial_carrier		= Integer.parseInt(tempinitial_carrier[j]);
						samplerate 			= Integer.parseInt(tempsamplerate[j]);
						window 				= Integer.parseInt(tempwindow[j]);
						clockfreq 			= Integer.parseInt(tempclockfreq[j]);
						alpha 				= Double.parseDouble(tempalpha[j]);
						alphaclock 			= Double.parseDouble(tempalphaclock[j]);
						server_one 			= tempserver_one[j];
						server_two 			= tempserver_two[j];
				}
				
			}	
		} else {
			System.exit(0);
		}
	}
	
	/**
	 * Returns a copy of source lengthened to length, with new slots set to empty strings; length
	 * must be at least source.length or arraycopy throws. Example: a two-slot array expanded to 3
	 * keeps both values and gets "" at index 2.
	 */
	private static String[] expand(String[] source, int length) {
		String[] dest = new String[length];
		System.arraycopy(source, 0, dest, 0, source.length);
		
		for (int i = source.length; i < length; i++) {
			dest[i] = "";
		}
		return dest;
	}
	
	
	
    public static String getName() {
        return name;
    }
	
	public static String getAbbrev() {
		return abbrev;
	}
	
	public int getInitialCarrier() {
		return initial_carrier;
	}
	
	public int getSamplerate() {
		return samplerate;
	}
	
	public int getWindow() {
		return window;
	}
	
	public int getClockFreq() {
		return clockfreq;
	}
	
	public double getAlpha() {
		return alpha;
	}
	
	public double getAlphaClock() {
		return alphaclock;
	}
	
	public String getServerOne() {
		return server_one;
	}
	
	public String getServerTwo() {
		return server_two;
	}
	
	public static String getVersion() {
		return version;
	}

}
