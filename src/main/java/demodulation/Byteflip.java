package demodulation;

public class Byteflip {

/*********************************************************************/
/* byteflip**********************************************************/
/*			
/* Purpose: 	This purpose of this function is to flip the bits		
			in every byte.  For example, in a string consisting
			of the hexadecimal values "AA" "55" and "FF", the
			byte-flipped counterparts would be "55" "AA" "FF".	

			Remember that a byte has 8 bits, so this function
			flips the bits in a similar way.  For example,
			suppose that a string consists of 3 bytes with bit
			values like this:

			00101011	
			01100110	
			00101010

			Then byteflip() will return the following values:

			11010100	
			01100110	
			01010100

Returns	: 
				s [] ....The string of values with each byte
					 .....flipped
				*/


	public static int[] byteflip(int[] a)
	{
		// length/8 rounds down, so a tail shorter than 8 keeps its order. For example, 20 entries
		// flip two groups and leave the last 4 as they are.
		return byteflip(a,a.length/8);
	}

	public static String byteflip(String s)
	{
		return byteflip(s,s.length()/8);
	}

	/**
	 * Reverses the order within each of the first n groups of 8 entries, so 00101011 becomes
	 * 11010100. Entries past n*8 are copied unchanged. n*8 must not exceed the length.
	 */
	public static int[] byteflip(int []a, int n)
	{
		int i,k;
		int[] b = new int[a.length];
		System.arraycopy(a,0,b,0,a.length);
		for(i=0;i<n;++i)
		for(k=0;k<8;++k)
			b[k+i*8] = a[7-k+i*8];
		return b;
	}
	
	public static String byteflip(String s, int n)
	{
		int i,k;
	
		char[] a = s.toCharArray();
		// b stays an untouched copy, so reads never see already flipped characters.
		char[] b = s.toCharArray();
	 
		for(i=0;i<n;++i)
			for(k=0;k<8;++k)
				a[k+i*8] = b[7-k+i*8];
	     
		s = ""; 
		//Create return-String
		for(k=0;k<a.length;++k)
			s += a[k];
	
		return s;
	}
}
