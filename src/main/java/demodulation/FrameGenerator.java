/*
 * Receives demodulated frames from an AudioConvertor thread and spreads each one to the status
 * panel, the client, the data GUI and the terminal. start_audio must run before any frame arrives:
 * it stores the GUI and data format, replaces any running converter, and registers this object as
 * its listener. handleEvent then handles each RawFrame, naming it with recallName.
 */
package demodulation;

import RalleVo.Client;
import RalleVo.SelectSatellite;
import RalleVo.StatusPanel;
import RalleVo.Terminal;

import hashmap.DataFormat;
import hashmap.DataFrame;
import hashmap.DataJFrame;

import java.util.Date;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.TargetDataLine;

public class FrameGenerator implements EventListener {
    private AudioConvertor ac;
    protected DataJFrame gui;
    protected DataFormat dataFormat;
    protected static String text;
    public static final int samplerate = 38400;
    //1 = mono, 2 = stereo
    public static final int MONO = 1;
    public static AudioFormat format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
                                       samplerate, 16, MONO, 2, samplerate, true);
    private Vector<TargetDataLine> linelist = new Vector<TargetDataLine>();
    String name;
    
    public FrameGenerator() {}

    public void start_audio(DataJFrame gui, DataFormat dataFormat, TargetDataLine tdl) {
        this.gui = gui;
        this.dataFormat = dataFormat;
        //terminate previous thread
        try {
        	// Stopping the old converter first keeps a second converter from also sending frames
        	// to this listener.
        	if(ac != null) ac.StopListening();
        	ac = new AudioConvertor(tdl);
        	ac.addListener(this);
            ac.start();
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    public void handleEvent (EventObject event) {
        // Exact class equality, so events of RawFrame subclasses are ignored.
        if (RawFrame.class.equals(event.getClass())) {
        	Date timestamp = new Date();
        	String Mname = recallName(((RawFrame)event).toString());
        	
        	StatusPanel.AppendStatus("-->" + Mname + "<--");
        	StatusPanel.PacketReceived(timestamp);
        	Client.Client(((RawFrame)event).toString(), Mname, timestamp);
        	
        	if (SelectSatellite.getAbbrev().equals("D3X")){
            	DataFormat dataFormat;
            	// Bit 207 of the frame body, start and end flags excluded, selects which of the
            	// two D3X layouts decodes this frame.
            	if (((RawFrame)event).toArray()[207]==0){
		            dataFormat = new DataFormat("lib/hashmap_D3X_1.txt");
	            }
	            else{
		            dataFormat = new DataFormat("lib/hashmap_D3X_2.txt");
	            }
	            gui.Update(new DataFrame(((RawFrame)event).toString(), dataFormat));
            }
            else{
            	gui.Update(new DataFrame(((RawFrame)event).toString(), this.dataFormat));
            }
            // text is static, so it is shared by all instances.
            text = "Rawframe: "+((RawFrame)event).toString(true)+"\n";
            Terminal.AppendTerminal(text);
        }
    }
    
    public String recallName(String payloadB){
		int j = 0;
		int k = 0;
		// The name field is reset on every call, so it only ever holds the latest decoded name.
		name = "";
    	int bytes = (112 - 8);
    	// toString puts an eight-bit start flag in front, so bits 8 to 111 are the 104 bits after
    	// it, giving j = 104 / 8 = 13 characters.
    	payloadB = payloadB.subSequence(8, 112).toString();
    	j = bytes/8;
    	payloadB = Byteflip.byteflip(payloadB);
    	for(int i = 0; i<j ; i++){
    		k = Integer.valueOf(payloadB.subSequence(0+i*8, 7+i*8).toString(), 2);
    		char s = (char)k;
    		name = name + s;
    	}
    	return name;
    }
}
