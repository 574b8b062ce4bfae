package demodulation;

import RalleVo.ComPanel;
import RalleVo.FreqPanel;
import RalleVo.Main;
import RalleVo.StatusPanel;

import java.io.IOException;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

/**************************************************************
 * This class performs the main task of the program            *
 * It receives incoming sound and puts this onto a bitstream  *
 **************************************************************/

public class AudioConvertor extends Thread {

	/**
	 * run() uses this fixed rate, not the per-satellite sample rate.
	 */
	protected final int samplerate = 44100;
	protected final int MONO = 1;
	
	/**
	 * 16-bit signed mono, 2 bytes per frame, big-endian. Each sample is therefore a high byte
	 * followed by a low byte.
	 */
	protected AudioFormat format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,samplerate,16,MONO,2,samplerate,true); // The format of the incoming sound
    protected TargetDataLine mike; 					// The microphone input
    protected String flag = "01111110";	// HDLC flag pattern
    
	protected String currentdata;
	protected volatile boolean running = false;	// Boolean that stops the run() method, set from other threads

    private transient Vector<EventListener> listeners;

	
	/**
	 * Class constructor
	 * @param in The input source
	 */
	public AudioConvertor(TargetDataLine in){
		try
        {
			mike = in;
			// If the line is unavailable, only a status message is written and the line stays
			// unopened.
			mike.open(format,mike.getBufferSize());
			mike.start();
        }
        catch(LineUnavailableException ex)
        {
        	StatusPanel.AppendStatus("Line not available" + ex);
        }	
	}
	
	/**
	 * Change the audio source; stops listening when it differs from the current one.
	 * @param in The input source
	 */
	public void SetAudioSource(TargetDataLine in)
	{
		// Compares references. The new line is not opened or started here.
		if(mike!=in)
		{
			StopListening();
			mike = in;
		}
	}

	/**
	 * Stop listening for frames.
	 */
	public void StopListening()
	{
		// run() checks this once per 512-byte block, so it stops after the current block.
		running = false;
		if(mike!=null)
		{
			mike.flush();
			mike.stop();
			mike.close();
		}
	}

	/**
	 *
	 * The main Listening and demodulating thread 
	 * 
	 */
	@Override
	public void run(){
		/*** AFC/CNR counter ***/
		int dmscntr = 0;

	// MOST IMPORTANT INITIAL SETTINGS ARE HERE!!!!	
		int initialcarrier = Main.satellite.getInitialCarrier();

		// Window frequency margin in Hz
		int window = Main.satellite.getWindow();
		int clockfreq = Main.satellite.getClockFreq();
		double alpha = Main.satellite.getAlpha();	// Alpha used by the COSTAS AFC
		double alphaclock = Main.satellite.getAlphaClock(); // Alpha used by the Gardner clock recovery
		
		System.out.println("initialfcarrier " + initialcarrier);
		System.out.println("window " + window);
		System.out.println("clockfrequency " + clockfreq);
		System.out.println("alpha " + alpha);
		System.out.println("alphaclock " + alphaclock);
		
		running = true;

		byte[] sound = new byte[512]; 	// Input data array containing the sound bytes
		int bytesread = 0;				// Number of bytes read, -1 at end of stream
		
		// Number of samples in two clock periods. For example, a 1200 Hz clock gives 2*44100/1200
		// = 73 after integer division. A clock of 0 throws ArithmeticException.
		int lengte = 2 * samplerate / clockfreq;	// Taille filtre Gardner
		
		double[] inphase = new double[lengte];  // Delay line of the I samples
		double[] delay = new double[lengte];	// Delay line of the Q samples

		double amplitude = 1.0;			// Average amplitude of whats coming in
		double I1 = 0;					// Low-pass filtered I
		double Q1 = 0;					// Low-pass filtered Q
		double costasfi = 0;			// Costas latest computed phase error
		// For example, alpha 0.1 gives 0.0025.
		double costasdfi = (alpha*alpha)/4;		// Coefficient used for Costas loop
		double fi = 0;					// Carrier phase
		// For example, a 1000 Hz carrier gives 2*pi*1000/44100, about 0.1425 rad per sample.
		double f = 2 * Math.PI * initialcarrier / samplerate;	// Carrier frequency in radians per sample

		double clock_ = 2 * Math.PI * clockfreq / samplerate;	// Clock phase increment per sample
		double clockdfi = 0;			// Coefficient for the clock increment update
		double clockfi = 0;				// Gardner clock phase error
		double last_e = 0;				// Clock phase of the previous sample
		double last_error = 0, bomout = 0, bomerror = 0;	// Filter outputs one, two and three samples back
		int lastclock = 0;				// Clock sign of the previous sample

		double bitsum = 0;				// Integrated Q over one bit period
		int bit = 0; 					// Current bit
		int lastbit = 0;				// Previous bit
		int i = 0;						// Bitcounter

		boolean markerfound = false;	// Carrier lock indicator
		double quality = 0;				// Smoothed I/Q power ratio

		// The AFC may move the carrier by half the window either way. For example, carrier 1000
		// with window 400 keeps f between 800 and 1200 Hz.
		double lower_f = (2 * (initialcarrier - (window/2))) * Math.PI / samplerate;
		double upper_f = (2 * (initialcarrier + (window/2))) * Math.PI / samplerate;

		int[] currentbit = new int[3000];
		int[] input_buffered_bits = new int[3000];
		int stuffcounter = 0;		
		
		int[] crc = new int[17];
		
		/*** Hann filter computation ***/
		double hannf = 0;
		double sinc = 0;
		double[] hann = new double[lengte];
		// The coefficients sum to 1, so a constant input passes at unchanged level. The centre tap
		// is 2/lengte.
		for(int o=0;o<lengte;o++)
		{
			sinc = ((o-(lengte-1)/2.0)/lengte)*2*Math.PI;
			hann[o]=2.0*(0.5+((Math.cos(sinc))/2.0)) / lengte;
		}		

		/*** BEGIN convertor trigger/while statement ***/
		AudioInputStream AIStream = new AudioInputStream(mike); // Audio Input stream
		while (running == true && bytesread != -1)
		{
			try {
				// If read throws, bytesread keeps its previous value and the loop goes on.
				bytesread = AIStream.read(sound, 0, sound.length); // Reads the input stream
			}
			catch (IOException e){}
			
			// Average amplitude of the samples read, used for normalisation
			double sum_amplitude = 0.0;
			for (int s = 0; s < bytesread; s = s + 2)
			{
				sum_amplitude = sum_amplitude + Math.abs((sound[s] << 8) + (sound[s + 1] & 0xFF));
				// Mean absolute sample value of the block. When read returns 0 or -1 this loop is
				// skipped and the previous value is kept.
				amplitude = sum_amplitude / (bytesread / 2);
			}

			/* Initial carrier value w/AFC applied */
			int tunedfreq = (int)(f * samplerate / (2 * Math.PI));
			/* Measured amplitude */
			int level = (int) amplitude;

			// The displays update every 22nd block. That is 22*256 samples, about 0.13 s at 44100
			// Hz.
			if(dmscntr++ > 20){
				FreqPanel.updatetuning(tunedfreq,markerfound);
				ComPanel.updatetuning(level);
				dmscntr = 0;
			}
	
			double I2 = 0, Q2 = 0;
			for (int s = 0; s < bytesread; s = s + 2)
			{
				/*** COSTAS CARRIER RECOVERY ***/
				double in = (sound[s] << 8) + (sound[s + 1] & 0xFF);

				/* Multiply phase fi modulo 2*pi */
				fi %= 2 * Math.PI;
				
				double I = Math.cos(fi); 	
				double Q = Math.sin(fi);
				
				// Normaliseer altijd!! A silent block has a mean of 0, and its samples stay 0.
				I *= (amplitude > 0) ? in / amplitude : 0;
				Q *= (amplitude > 0) ? in / amplitude : 0;

				// Index 0 takes the newest sample. The filter sum below runs before the shift, so
				// it includes that sample.
				inphase[0] = I;				
				delay[0] = Q;
				
				hannf=0;
				for(int o=0;o<lengte;o++){
					hannf+=(hann[o] * delay[o]);
				}
				
				// System.arraycopy is used as queue
				System.arraycopy(inphase, 0, inphase, 1, inphase.length - 1);
				System.arraycopy(delay, 0, delay, 1, delay.length - 1);
				
				// Single-pole low-pass with coefficient 0.1.
				I1 = I1 * 0.9 + I * 0.1;
				Q1 = Q1 * 0.9 + Q * 0.1;
				I2 = I1 * I1;
				Q2 = Q1 * Q1;

				// The previous phase error is applied before the new one is stored
				double costaserror = Q1 * I1;
				f = f + (costasdfi * costasfi);	
				fi = fi + (f + alpha * costasfi); 
				costasfi = costaserror;

				// Minimum frequency value (lower bound)
				if(f < lower_f)
				{ 
					f = lower_f; 
				}
				// Maximum frequency value (upper bound)
				if(f > upper_f) 
				{ 
					f = upper_f; 
				}
				
				/* End Costas Loop */
				
				/* Gardner clock recovery */
				double phase = (last_e + clock_ + alphaclock * clockfi) % (2*Math.PI);		
				clock_ += (clockdfi * clockfi);

				// Square clock from the sign of the clock phase. A change from -1 to 1 marks the
				// start of a bit.
				int c = (Math.sin(phase) >= 0) ? 1 : -1;

				// Update the clock error once per clock period, when the phase crosses pi
				if(last_e < Math.PI && phase >= Math.PI){
					int error_ = (last_error > 0) ? 1 : -1;
					clockfi = error_ * (hannf - bomerror);
				}

				bitsum += Q;

				// Rising clock edge: decide on the bit
				if (c == 1 && lastclock == -1)
				{
					// A bitsum of exactly 0 keeps the previous bit.
					if (bitsum > 0) {
						bit = 1;
					}
					if (bitsum < 0) {
						bit = 0;
					}
					bitsum = 0;

					// NRZI: no transition means a one
					currentbit[0] = (bit != lastbit) ? 0 : 1;
					i++;

					// currentbit[0] is the newest bit. The flag 01111110 reads the same in both
					// directions, so the index order does not matter.
					if(currentbit[0] == 0 && currentbit[1] == 1 && currentbit[2] == 1 &&	currentbit[3] == 1 && currentbit[4] == 1 && currentbit[5] == 1 && currentbit[6] == 1 && currentbit[7] == 0)
					{
						// Bit runs of 40 or fewer bits between flags are dropped and the count
						// restarts.
						if(i > 39 && i < 3000) // NOTE: i is bitcounter!
						{
							int rawbits_i = i - 1; 	// The size is minus amount of flags and the current '01111110' marker
							int total_ones = 0; 	// Counter for totaling ones for bit Stuffing
							// Walks from the oldest bit to the newest. After five ones in a row
							// the following bit is skipped, and stuffcounter counts the skips. A
							// zero restarts the run of ones.
							for(int k = i;k > 7;k--)   //Remove stuffed bits
							{
								input_buffered_bits[rawbits_i--] = currentbit[k];
								total_ones += currentbit[k];
								if(total_ones > 0 && currentbit[k] == 0) {
									total_ones = 0;
								}

								if(total_ones == 5) 
								{
									k=k-1;
									stuffcounter++;
									total_ones = 0;
								}
							}
								
							for(int k = 0;k < 16;k++){
								crc[k] = 1;
							}

							int chi = i - 24; 		// Size minus the relevant flag
							int[] calc_bytes = new int[chi-stuffcounter];
							int calc_bytes_i = 0; 	
							
							//The crc function uses different amount of byte array values,
							//so the byte array is loaded into a int array
							for(int j=i-2;j > 22 + stuffcounter;j--){ 
								calc_bytes[calc_bytes_i] = input_buffered_bits[j];
								calc_bytes_i++;
							}

							//Calculate crc of byte array in int-form
							crc = CRC.calculateCrc(calc_bytes);

							int calc_fcs_l = 0;
							int calc_fcs_h = 0;
							int expected_fcs_l = 0;
							int expected_fcs_h = 0;

							// The computed CRC bits are packed most significant first, while the
							// received FCS bits are packed least significant first.
							for(int k = 0;k<8;k++){
								calc_fcs_h += crc[8+k] << (7-k);
								calc_fcs_l += crc[k] << (7-k);
								expected_fcs_l += input_buffered_bits[16 + stuffcounter + k-1] << (0+k);
								expected_fcs_h += input_buffered_bits[8 + stuffcounter + k-1] << (0+k);
							}

							int validated = (calc_fcs_l == expected_fcs_l && calc_fcs_h == expected_fcs_h) ? 1 : 0;	

							System.out.println("FCS compare:\nCALC: " + String.format("%02x",calc_fcs_l) + " " + String.format("%02x",calc_fcs_h) + "  " + String.format("%08d",Integer.parseInt(Integer.toBinaryString(calc_fcs_l))) + " " + String.format("%08d",Integer.parseInt(Integer.toBinaryString(calc_fcs_h))) + "\nREC:  " + String.format("%02x",expected_fcs_l) + " " + String.format("%02x",expected_fcs_h) + "  " + String.format("%08d",Integer.parseInt(Integer.toBinaryString(expected_fcs_l))) + " " + String.format("%08d",Integer.parseInt(Integer.toBinaryString(expected_fcs_h))));

							System.out.println("FCS DATA:  " + new RawFrame(this,calc_bytes).toString(true));

							int[] rawbytes2 = new int[i-2-rawbits_i];
								
							int rawbits_i2 = rawbytes2.length-1;
							for(int j=1+rawbits_i;j < i-1;j++){
								rawbytes2[rawbits_i2] = input_buffered_bits[j];
								rawbits_i2--;
							}

							// Only frames whose two FCS bytes both match reach the listeners.
							if(validated == 1) {
								fireRawFrame(calc_bytes);
								System.out.println("GOOD FRAME");
							} else {
								System.out.println("BAD FRAME: " + new RawFrame(this,rawbytes2).toString(true));
							}

							// Reset so the closing flag starts the count for the next frame.
							rawbits_i = 0;
							stuffcounter = 0;
							i = 0;
							
						} else {
							i = 0;
						}
					}
					// The shift happens after every decided bit, including one that ended a frame.
					System.arraycopy(currentbit, 0, currentbit, 1, currentbit.length-1);
				}

				last_e = phase;
				bomerror = bomout;
				bomout = last_error;
				last_error = hannf;
				lastclock = c;
				lastbit = bit;
			}

			// Lock detection from the ratio of I and Q power; silence leaves the quality as it is
			double ratio = (Q2 > 0) ? I2 / Q2 : quality;
			if (ratio < quality) {
				quality = quality * 0.9 + ratio * 0.1;
			} else {
				quality = quality * 0.99 + ratio * 0.01;
			}
			if (quality < 0.4 && level > 50) {
				markerfound = true;
			}
			if (quality >= 1.0) {
				markerfound = false;
			}
		} // End while loop
	}
	
	
	////////////////////////////////////////////////////////////////////
   // This is where the data listeners are stored //
    ////////////////////////////////////////////////////////////////////*/    
    public synchronized void addListener(EventListener ev_listener){
        if(listeners == null)
            listeners = new Vector<EventListener>();
        
		listeners.addElement(ev_listener);
	}

    /**
     * On a null list this only creates an empty list.
     */
    public synchronized void removeListener(EventListener ev_listener){
    	if(listeners==null) {
    		listeners = new Vector<EventListener>();
    	}else{
			listeners.removeElement(ev_listener);
		}
	}
        
    /**
     * The list is copied under the lock, so listeners may be added or removed during delivery.
     * Every listener must be a FrameGenerator, or the cast throws ClassCastException.
     */
    protected void fireRawFrame(int[] frame){
        if(listeners != null && !listeners.isEmpty()){
            RawFrame rawFrame = new RawFrame(this, frame);
            Vector rdVector;
            synchronized(this){
            	rdVector = (Vector) listeners.clone();
            }
			for(Enumeration<EventListener> e = rdVector.elements(); e.hasMoreElements();){
				FrameGenerator frameGen = (FrameGenerator) e.nextElement();
				frameGen.handleEvent(rawFrame);
			}
		}
	}

}
