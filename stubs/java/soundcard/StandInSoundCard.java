/*
 * STAND-IN, not part of the program: a sound card for machines that have none.
 * A Java Sound mixer provider (named in META-INF/services) with one mixer whose
 * TargetDataLine plays the WAV file named by the system property soundcard.wav,
 * converted to the format it is opened in and paced at that format's rate.
 * Each open starts the file again; with no file named, or after its end, it
 * delivers silence. Only the members that the program calls do real work.
 */
package soundcard;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class StandInSoundCard extends MixerProvider {

    static final Mixer.Info INFO = new Mixer.Info("Stand-in sound card", "stubs", "plays soundcard.wav", "1") {};
    static final Mixer MIXER = new StandInMixer();

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info != INFO) {
            throw new IllegalArgumentException("not this provider's mixer");
        }
        return MIXER;
    }

    /** Lines that do nothing beyond being opened and closed. */
    abstract static class PlainLine implements Line {
        boolean open;

        public void open() throws LineUnavailableException { open = true; }
        public void close() { open = false; }
        public boolean isOpen() { return open; }
        public Control[] getControls() { return new Control[0]; }
        public boolean isControlSupported(Control.Type control) { return false; }
        public Control getControl(Control.Type control) { throw new IllegalArgumentException("no controls"); }
        /**
         * Listeners are dropped, so no OPEN, CLOSE, START or STOP events reach them, unlike Java
         * Sound lines, which send a LineEvent on each change.
         */
        public void addLineListener(LineListener listener) {}
        public void removeLineListener(LineListener listener) {}
    }

    static class StandInMixer extends PlainLine implements Mixer {
        static final Line.Info TARGET = new Line.Info(TargetDataLine.class);

        public Mixer.Info getMixerInfo() { return INFO; }
        public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
        public Line.Info[] getSourceLineInfo() { return new Line.Info[0]; }
        public Line.Info[] getTargetLineInfo() { return new Line.Info[] {TARGET}; }
        public Line.Info[] getSourceLineInfo(Line.Info info) { return new Line.Info[0]; }
        public Line.Info[] getTargetLineInfo(Line.Info info) { return isLineSupported(info) ? getTargetLineInfo() : new Line.Info[0]; }
        public boolean isLineSupported(Line.Info info) { return TARGET.matches(info); }
        public int getMaxLines(Line.Info info) { return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0; }
        public Line[] getSourceLines() { return new Line[0]; }
        /**
         * Gives no lines even while a WavLine it made is open, where a Java Sound mixer lists its
         * open target lines.
         */
        public Line[] getTargetLines() { return new Line[0]; }
        public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("no synchronization"); }
        public void unsynchronize(Line[] lines) {}
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }

        public Line getLine(Line.Info info) throws LineUnavailableException {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("only a TargetDataLine: " + info);
            }
            AudioFormat[] formats = info instanceof DataLine.Info ? ((DataLine.Info) info).getFormats() : new AudioFormat[0];
            return new WavLine(formats.length > 0 ? formats[0] : new AudioFormat(44100, 16, 1, true, true));
        }
    }

    /** The input: the WAV file's samples, in real time. */
    static class WavLine extends PlainLine implements TargetDataLine {
        AudioFormat format;
        int bufferSize = 8192;
        InputStream samples;
        long started;      // System.nanoTime() at open
        long delivered;    // bytes handed out since open
        boolean running;

        WavLine(AudioFormat format) { this.format = format; }

        public synchronized void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
            this.format = format;
            if (bufferSize > 0) {
                this.bufferSize = bufferSize;
            }
            String wav = System.getProperty("soundcard.wav", "");
            samples = null;
            if (!wav.isEmpty()) {
                try {
                    samples = AudioSystem.getAudioInputStream(format, AudioSystem.getAudioInputStream(new File(wav)));
                } catch (Exception e) {
                    throw (LineUnavailableException) new LineUnavailableException("cannot play " + wav + ": " + e).initCause(e);
                }
            }
            started = System.nanoTime();
            delivered = 0;
            open = true;
        }

        public void open(AudioFormat format) throws LineUnavailableException { open(format, bufferSize); }
        public void open() throws LineUnavailableException { open(format, bufferSize); }

        public synchronized void close() {
            open = false;
            running = false;
            samples = null;
        }

        /** Blocks until the bytes asked for are due at the format's rate, as a device does. */
        public int read(byte[] b, int off, int len) {
            // A length that is not a whole number of frames is cut down to one here, where a Java
            // Sound TargetDataLine throws IllegalArgumentException.
            len -= len % format.getFrameSize();
            double bytesPerSecond = format.getFrameRate() * format.getFrameSize();
            long due = started + (long) ((delivered + len) * 1e9 / bytesPerSecond);
            long wait;
            while (isOpen() && (wait = due - System.nanoTime()) > 0) {
                try {
                    Thread.sleep(wait / 1000000, (int) (wait % 1000000));
                } catch (InterruptedException e) {
                    return 0;
                }
            }
            synchronized (this) {
                if (!open) {
                    return 0;
                }
                int n = 0;
                try {
                    while (samples != null && n < len) {
                        int r = samples.read(b, off + n, len - n);
                        if (r < 0) {
                            samples = null;
                        } else {
                            n += r;
                        }
                    }
                } catch (IOException e) {
                    samples = null;
                }
                for (int i = n; i < len; i++) {
                    b[off + i] = 0; // silence
                }
                delivered += len;
                return len;
            }
        }

        public AudioFormat getFormat() { return format; }
        public int getBufferSize() { return bufferSize; }
        public void start() { running = true; }
        public void stop() { running = false; }
        public boolean isRunning() { return running; }
        public boolean isActive() { return running; }
        public void flush() {}
        public void drain() {}
        /**
         * Always 0, where a Java Sound line reports how many bytes can be read without blocking.
         */
        public int available() { return 0; }
        public int getFramePosition() { return (int) getLongFramePosition(); }
        public long getLongFramePosition() { return delivered / format.getFrameSize(); }
        public long getMicrosecondPosition() { return (long) (getLongFramePosition() * 1e6 / format.getFrameRate()); }
        public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
        public Line.Info getLineInfo() { return new DataLine.Info(TargetDataLine.class, format); }
    }
}
