package RalleVo;

import demodulation.FrameGenerator;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

public class ComPanel extends JPanel implements ActionListener {//comPanel handles audio input and sound card selection

    private final int samplerate = 38400;
    private final int MONO = 1;
    private AudioFormat format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, samplerate, 16, MONO, 2, samplerate, true);
    private static Vector<TargetDataLine> linelist = new Vector<TargetDataLine>();
    private static JProgressBar tuning_audiolevel;
    private JComboBox soundcardselect;
    static TargetDataLine tdl;
    FrameGenerator frameGenerator = new FrameGenerator();

    ComPanel() {
        setBounds(0, 0, 310, 100);
        setBorder(new TitledBorder("Audio panel"));

        JProgressBar AudioLevel = new JProgressBar();
        AudioLevel.setMaximum(32768);
        add(AudioLevel); //Add audio level bar to the panel
        AudioLevel.setBounds(30, 30, 240, 15); //Set dimensions
        tuning_audiolevel = AudioLevel; //place object as static variable

        JComboBox soundcardselect = new JComboBox(); //create box for sound card selection
        Mixer.Info[] mixerislist = AudioSystem.getMixerInfo(); //scan for possible sound cards
        for (int mixerindex = 0; mixerindex < mixerislist.length; mixerindex++) { //for all mixers            
            try { //filter dysfunctional mixers
                TargetDataLine tdl = AudioSystem.getTargetDataLine(format, mixerislist[mixerindex]); //get target data line
                soundcardselect.addItem(mixerislist[mixerindex].getName()); //add name of the mixer to the combobox
                linelist.add(tdl); //add targetdataline to vector list
            } catch (Exception ex) {
            }
        }
        if (linelist.size() != 0) { // if input devices are found
            if (tdl == null) {
                tdl = linelist.elementAt(0); //set first element of vector list as default
            }           
            soundcardselect.addActionListener(this); //react on sound card selection
        } else {
            soundcardselect.setEnabled(false); //greyout sound card box due to non functional sound card
        }
        soundcardselect.setBounds(30, 60, 240, 20); //set dimensions sound card select
        add(soundcardselect); //add sound card select                       

        this.soundcardselect = soundcardselect;
        frameGenerator.start_audio(Main.frame, Main.dataFormat, tdl);
    }

    private void soundcardselectActionPerformed(ActionEvent evt) {
        //get new target data line according to combobox selection
        tdl = linelist.elementAt(soundcardselect.getSelectedIndex());
        frameGenerator.start_audio(Main.frame, Main.dataFormat, tdl);
        StatusPanel.AppendStatus("Selected audio-in: New audio-in slected");
    }

    public static TargetDataLine getInput() {
        return tdl;
    }
    
    public void actionPerformed(ActionEvent evt){
        soundcardselectActionPerformed(evt);
    }

    public static void updatetuning(int audiolevel) {
        tuning_audiolevel.setValue(audiolevel);
        if (audiolevel > 20000) {
            tuning_audiolevel.setForeground(new Color(255, 0, 0));
        } else {
            tuning_audiolevel.setForeground(new Color(0, 255, 0));
        }
    }
}
