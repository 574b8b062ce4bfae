package demodulation;

/**
 * Bit-serial CRC over an array of 0/1 ints. G must hold exactly r entries, because the register
 * has r cells and each step XORs it with the flipped G.
 */
public class CRC {
    
    //Polynomial and size of the polynomial
    public static int[] G = new int[] {0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    public static int r = 16;

    public static int[] calculateCrc(int[] buf){
    	//Initialize variables
    	int[] Gf = fliplr(G);
        int L_buf = buf.length;
        // The register starts as all ones. An empty input therefore gives r zeros after the final
        // complement.
        int[] reg = ones(r);
        int[] buf_crc = new int[r];
        
        
        //Generate CRC
        for(int i=0 ; i<L_buf ; i++){
            
            //Save the bit that is shifted out of the register
            int tempreg = reg[r-1];
            //Shift the register
            reg = shiftSR(reg);
            //Inverse the bits of the shift register depending on the polynomial
            //(i.e. Mod-2 Multiplication by G)
            //(i.e. XOR Gf)            
            reg = xor(reg, amult(xor( buf[i], tempreg), Gf));
        }
        //Invert the bits and reverse the order of the shift register
        reg = fliplr(xor(reg, ones(reg.length)));
        
        //Create output
        return reg;
    }
    
    /**
     * Returns a new reversed array and leaves the input unchanged.
     */
    public static int[] fliplr(int[] array){
    	int n = array.length;
    	int[] result = new int[n];
    	
    	for(int i=0 ; i<n ; i++){
    		result[i] = array[n - 1 - i];
    	}
    	
    	return result;
    }
    
    public static int[] xor(int[] array1, int[] array2){
    	// The length comes from array1, so array2 must be at least as long.
    	int n = array1.length;
    	int[] result = new int[n];
    	
		for(int i=0 ; i<n ; i++){
			result[i] = array1[i] ^ array2[i];
		}
    	
    	return result;
    }
    
    public static int xor(int in1, int in2){
    	return in1 ^ in2;
    }
    
    public static int[] ones(int n){
    	int[] result = new int[n];
    	
		for(int i=0 ; i<n ; i++){
			result[i] = 1;
		}
		
    	return result;
    }
    
    /**
     * Moves each cell up one index and fills index 0 with 0. An empty array throws.
     */
    public static int[] shiftSR(int[] array){
    	int n = array.length;
    	int[] shiftedArray = new int[n];
    	
    	shiftedArray[0] = 0;
    	
		for(int i=0 ; i<n-1 ; i++){
			shiftedArray[i+1] = array[i];
		}
    	
    	return shiftedArray;
    }
    
    /**
     * With a of 0 or 1, this keeps or clears the whole array.
     */
    public static int[] amult(int a, int[] array){
    	int n = array.length;
    	int[] result = new int[n];
    	
    	for(int i=0 ; i<n ; i++){
    		result[i] = a*array[i];
    	}
    	
    	return result;
    }
}
