package demodulation;

import java.util.EventObject;

/**
 * EventObject to transfer demodulated frame bits as an integer array.<br>
 */
public class RawFrame extends EventObject{
    /**
     * Holds the caller's array itself, not a copy.
     */
    protected int[] buffer;
    /**
     * Default constructor, to create an instance with source and a buffer array<br>
     * of data to be included in the data frame.<br>
     * @param source - Object with implemented interface for callback methods<br>
     * @param buffer - Array of integer data in a frame<br>
     */
    public RawFrame(Object source, int[] buffer) {
        super(source);
        this.buffer = buffer;
    }
    
    /**
     * Get the individual frame bits stored in an array.<br>
     * This excludes the START and END frame sequences of eight.<br>
     * @return array of integer data in a frame.<br>
     */
    public int[] toArray() {
        // Returns the stored array, so changes made by the caller alter this frame.
        return buffer;
    }
    
    /**
     * Gets a binary String of the frame with the default Start + End frame identifiers.<br>
     * This returns the same as toString(false).<br>
     */
    public String toString() {
        return toString(false);
    }
    
    /**
     * Gets a String of the frame. If 'hex' is set to true the frame will be<br>
     * hexadecimal encoded, otherwise a binary string of chars.<br>
     * If 'hex' is set to false a binary String which can be printed is returned,<br>
     * with '01111110' prepended and appended as the start and end frame identifiers.<br>
     * @param hex - if set to true, return String of the byte hex encoding.<br>
     * @return String - containing the Start+End identifier formatted frame.<br>
     */
    public String toString(boolean hex) {
        if(hex) {
            return arrayToHex(buffer);
        } else {
            String temp = "";
            // Each element is written in decimal, so only 0/1 values give a binary string.
            for(int i=0; i<buffer.length; i++) {
                temp += buffer[i];
            }
            // The flag takes indices 0-7, so buffer[0] ends up at index 8 of the result.
            return "01111110"+temp+"01111110";
        }
        
    }

    /**
     * Converts an array of integers containing a group of 0's&1's in multiples of eight.<br>
     * All the values of each eight bits are converted to hexadecimal and appended to a string.<br>
     * If bits.length is not a multiple of eight, the remaining bits are appended after "RST".<br>
     * @param bits group of [0-1]'s in multiples of eight (8*x) where x is a integer.<br>
     * @return String of hexadecimal encoded
     */
    public String arrayToHex(int[] bits) {
        int value = 0;
        String temp = "";

        // The first bit of each group of eight has weight 1. For example, 0,0,0,0,1,1,0,1 gives
        // 16+32+128 = 176, which is "B0".
        for(int byte_=0; byte_<bits.length/8; byte_++) {
            value = 0;
            for(int bit=0; bit<8; bit++) {
                value += bits[bit+byte_*8]<<bit;
            }
            temp += String.format("%02x", value) + " ";
        }
        // Always appended, even when no bits are left over. The leftover bits come from the end.
        // For a length of 10 the output ends with bits[8] and bits[9].
        temp += "RST("+(bits.length%8)+"bits):";
        for(int i=0; i<(bits.length%8);i++) {
            temp += ""+bits[bits.length-(bits.length%8-i)];
        }
        // This also uppercases the label, giving "RST(2BITS):".
        return temp.toUpperCase();
    }
}
