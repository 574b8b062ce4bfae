package demodulation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Test helper: the satellite's side of the downlink. Builds AX.25 UI frames and writes them
 * as a WAV file of BPSK at 1200 bit/s on a 1600 Hz carrier, 44100 Hz, 16-bit mono.
 */
public class Modulator {

	static final int RATE = 44100, BAUD = 1200, CARRIER = 1600;

	/** AX.25 UI frame with its FCS: addresses, control 0x03, PID 0xF0, information, FCS low byte first. */
	public static byte[] uiFrame(String dest, String src, byte[] info) {
		byte[] f = new byte[16 + info.length + 2];
		for (int i = 0; i < 6; i++) {
			f[i] = (byte) (((i < dest.length()) ? dest.charAt(i) : ' ') << 1);
			f[7 + i] = (byte) (((i < src.length()) ? src.charAt(i) : ' ') << 1);
		}
		f[6] = 0x60;
		f[13] = 0x61; // last address byte
		f[14] = 0x03;
		f[15] = (byte) 0xF0;
		System.arraycopy(info, 0, f, 16, info.length);
		int crc = 0xFFFF; // CRC-16/X.25
		for (int i = 0; i < f.length - 2; i++) {
			crc ^= f[i] & 0xFF;
			for (int k = 0; k < 8; k++) {
				crc = ((crc & 1) != 0) ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
			}
		}
		crc ^= 0xFFFF;
		f[f.length - 2] = (byte) crc;
		f[f.length - 1] = (byte) (crc >> 8);
		return f;
	}

	/** Writes the frames, each between HDLC flags, after a second of flags, at this peak amplitude. */
	public static void writeWav(File wav, int amplitude, byte[]... frames) throws IOException {
		List<Integer> bits = new ArrayList<Integer>();
		flags(bits, 150);
		for (byte[] f : frames) {
			int ones = 0;
			for (int i = 0; i < f.length * 8; i++) {
				int bit = (f[i / 8] >> (i % 8)) & 1;
				bits.add(bit);
				ones = (bit == 1) ? ones + 1 : 0;
				if (ones == 5) { // bit stuffing
					bits.add(0);
					ones = 0;
				}
			}
			flags(bits, 20);
		}
		int samples = bits.size() * RATE / BAUD;
		byte[] pcm = new byte[samples * 2];
		int level = 1, lastBit = -1;
		for (int n = 0; n < samples; n++) {
			int bit = (int) ((long) n * BAUD / RATE);
			if (bit != lastBit && bits.get(bit) == 0) {
				level = -level; // NRZI: a zero changes the phase
			}
			lastBit = bit;
			int s = (int) (amplitude * level * Math.sin(2 * Math.PI * CARRIER * n / RATE));
			pcm[2 * n] = (byte) s;
			pcm[2 * n + 1] = (byte) (s >> 8);
		}
		AudioFormat format = new AudioFormat(RATE, 16, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, samples), AudioFileFormat.Type.WAVE, wav);
	}

	private static void flags(List<Integer> bits, int n) {
		for (int i = 0; i < n * 8; i++) {
			bits.add((0x7E >> (i % 8)) & 1);
		}
	}
}
