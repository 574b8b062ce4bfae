package RalleVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import demodulation.Modulator;
import hashmap.DataJLabel;

public class ReceiveTest {

	/** A byte whose bits, least significant first, read as value in a hashmap field. */
	static byte field(int value) {
		// Integer.reverse puts value's low 8 bits, reversed, at the top, and the shift brings them
		// down: field(200), 11001000, gives 0x13, which Modulator sends as 1,1,0,0,1,0,0,0.
		return (byte) (Integer.reverse(value) >>> 24);
	}

	static String hex(byte[] frameWithFcs) {
		StringBuilder s = new StringBuilder();
		// Stops before the last two bytes, the FCS, because the terminal's "Rawframe: " line is
		// expected to end there; each byte is followed by a space.
		for (int i = 0; i < frameWithFcs.length - 2; i++) {
			s.append(String.format("%02X ", frameWithFcs[i]));
		}
		return s.toString();
	}

	@Test(timeout = 60000)
	public void framesFromTheSoundCardReachStatusTerminalAndTelemetry() throws Exception {
		// layout _1 (bit 207 clear): FrameCounter 1, BusVoltage 200*0.1, BusCurrent 30*5, Temperature 65-40
		byte[] one = Modulator.uiFrame("CQ", "TEST01", new byte[] {field(1), field(200), field(30), field(65), 0, 0, 0, 0, 0, 0, 0, 0});
		// layout _2 (bit 207 set): FrameCounter 2, SolarCurrent 100*2, BatteryVoltage 80*0.05, RadioTemperature 60-40
		byte[] two = Modulator.uiFrame("CQ", "TEST02", new byte[] {field(2), field(100), field(80), field(60), 0, 0, 0, 0, 0, (byte) 0x80, 0, 0});
		byte[] spoilt = Modulator.uiFrame("CQ", "BAD", new byte[12]);
		// The FCS was computed before this one-bit flip in the third information byte, so the
		// check fails and the frame must be dropped.
		spoilt[18] ^= 0x04;
		File wav = new File("receive.wav");
		Modulator.writeWav(wav, 12000, one, spoilt, two);
		System.setProperty("soundcard.wav", wav.getAbsolutePath());

		Gui.startUnlogged();
		// Label text may be set off the test thread, hence the synchronized set; it keeps every
		// text shown, since each frame overwrites the labels.
		final Set<String> shown = Collections.synchronizedSet(new HashSet<String>());
		for (DataJLabel l : Gui.all(Main.frame.getContentPane(), DataJLabel.class)) {
			l.addPropertyChangeListener("text", e -> shown.add((String) e.getNewValue()));
		}
		StatusPanel status = Gui.all(Main.frame.getContentPane(), StatusPanel.class).get(0);
		JLabel received = Gui.valueOf(status, "Packets received:");
		JTextArea terminal = Gui.all(Gui.all(Main.frame.getContentPane(), Terminal.class).get(0), JTextArea.class).get(0);
		while (!terminal.getText().contains("Rawframe: " + hex(two))) { // the last thing a frame reaches
			Thread.sleep(20);
		}
		// Only the two good frames count.
		assertEquals("2", received.getText());
		assertTrue(StatusPanel.area.getText().contains("-->CQ    0TEST01<--"));
		assertTrue(StatusPanel.area.getText().contains("-->CQ    0TEST02<--"));
		assertFalse(StatusPanel.area.getText().contains("BAD"));
		assertTrue(terminal.getText().contains("Rawframe: " + hex(one)));
		assertFalse(terminal.getText().contains(hex(spoilt)));
		for (String text : new String[] {"Frame counter:  1  frames", "Bus voltage:  20  V", "Bus current:  150  mA", "Temperature:  25  C",
				"Frame counter:  2  frames", "Solar current:  200  mA", "Battery voltage:  4  V", "Radio temperature:  20  C"}) {
			assertTrue(text + " in " + shown, shown.contains(text));
		}
		assertNotEquals("never", Gui.valueOf(status, "Last packet received:").getText());
		assertEquals("0", Gui.valueOf(status, "Sent:").getText()); // unlogged: nothing sent

		// choosing the input again restarts the demodulator on it, and the file plays again
		ComPanel audio = Gui.all(Main.frame.getContentPane(), ComPanel.class).get(0);
		final JComboBox<?> input = Gui.all(audio, JComboBox.class).get(0);
		assertEquals("Stand-in sound card", input.getSelectedItem());
		SwingUtilities.invokeLater(() -> input.setSelectedIndex(0));
		// Replaying the file adds its two good frames to the first two.
		while (!received.getText().equals("4")) {
			Thread.sleep(20);
		}

		// the level bar shows the mean size of the samples: 2/pi of the peak of a quiet signal
		Modulator.writeWav(wav, 100);
		SwingUtilities.invokeLater(() -> input.setSelectedIndex(0));
		JProgressBar level = Gui.all(audio, JProgressBar.class).get(0);
		// Values of 0 or above 1000 come from before the quiet file plays; the loud file's peak of
		// 12000 gives a mean near 7640.
		while (level.getValue() == 0 || level.getValue() > 1000) {
			Thread.sleep(20);
		}
		// 100 × 2/π ≈ 63.7, accepted within 8 of 64.
		assertEquals(64, level.getValue(), 8);

		// a frame that follows a second of digital silence still decodes
		File silence = new File("silence.wav"), joined = new File("joined.wav");
		// Amplitude 0 makes every sample zero and leaves only the 150 leading flag bytes: 1200
		// bits, one second at 1200 bit/s.
		Modulator.writeWav(silence, 0);
		Modulator.writeWav(wav, 12000, one);
		AudioInputStream quiet = AudioSystem.getAudioInputStream(silence), signal = AudioSystem.getAudioInputStream(wav);
		// Both files come from Modulator in one format, so the signal's format fits the joined
		// stream, whose length is the sum of both.
		AudioSystem.write(new AudioInputStream(new SequenceInputStream(quiet, signal), signal.getFormat(), quiet.getFrameLength() + signal.getFrameLength()),
				AudioFileFormat.Type.WAVE, joined);
		System.setProperty("soundcard.wav", joined.getAbsolutePath());
		SwingUtilities.invokeLater(() -> input.setSelectedIndex(0));
		while (!received.getText().equals("5")) {
			Thread.sleep(20);
		}
		List<String> tuning = new ArrayList<String>();
		for (JLabel l : Gui.all(Gui.all(Main.frame.getContentPane(), FreqPanel.class).get(0), JLabel.class)) {
			tuning.add(l.getText());
		}
		// After the silence, the frequency panel must show a "Sync" label.
		assertTrue(tuning.toString(), tuning.contains("Sync"));
	}
}
