package demodulation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CRCTest {

	@Test
	public void givesTheX25CheckValueAsTheFcsBitsAreSent() {
		byte[] text = "123456789".getBytes();
		int[] bits = new int[text.length * 8];
		for (int i = 0; i < bits.length; i++) {
			bits[i] = (text[i / 8] >> (i % 8)) & 1; // least significant bit first, as sent
		}
		int[] crc = CRC.calculateCrc(bits);
		int low = 0, high = 0;
		for (int k = 0; k < 8; k++) {
			low += crc[k] << k; // low byte first, each least significant bit first
			high += crc[8 + k] << k;
		}
		assertEquals(0x906E, (high << 8) | low); // CRC-16/X.25 of "123456789"
	}
}
