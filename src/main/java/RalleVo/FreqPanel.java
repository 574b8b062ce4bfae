package RalleVo;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class FreqPanel extends JPanel {

    private static JLabel tuning_lockstate, tuning_freqlabel;
    private static JSlider tuning_freqslider;

    public FreqPanel() {
        this.setBorder(new TitledBorder("Frequency"));
        this.setLayout(null); //Set no layout

        this.setBounds(310, 0, 620, 100); //Place object bounds
        JSlider freqslider = new JSlider(900, 2300, 1600); //set slider range from 900-2300 Hz, starting at 1600.
        freqslider.setMajorTickSpacing(200); //Add labels + ticks over entire range of 200
        freqslider.setMinorTickSpacing(50); //and minor tick space of 50Hz
        freqslider.setPaintLabels(true);
        freqslider.setPaintTicks(true);
        freqslider.setBounds(50, 20, 280, 50); //Place slider
        freqslider.setEnabled(false); //Slider can only be modified by the DUDe
        this.add(freqslider); //Add slider to panel
        this.tuning_freqslider = freqslider; //Place object as static variable

        JPanel freqlockpanel = new JPanel(); //create a panelized rectange area for lock position and frequency string
        freqlockpanel.setBounds(340, 20, 200, 50); //Place panelized area
        freqlockpanel.setLayout(null); //Set no layout
        JLabel freqlock_lockstate = new JLabel("No sync"); //State of the frequency lock in red: sync or no sync
        freqlock_lockstate.setForeground(new Color(255, 0, 0)); //Set label as red
        freqlock_lockstate.setBounds(0, 20, 75, 20); //Place label
        freqlock_lockstate.setHorizontalAlignment(SwingConstants.LEADING); //Needed to conform label with next string
        freqlockpanel.add(freqlock_lockstate); //Add label into the panelized area 

        JLabel freqlock_freqlocked = new JLabel("1600"); //Locked frequency string
        JLabel hertzlabel = new JLabel(" Hz"); //"Hz" indication
        freqlock_freqlocked.setBounds(75, 20, 50, 20); //local bounds within the panelized area
        freqlock_freqlocked.setHorizontalAlignment(SwingConstants.TRAILING); //Trailing to conform with Hz indication
        hertzlabel.setBounds(125, 20, 50, 20); //place Hz indication
        freqlockpanel.add(hertzlabel); //fixed frequency string 
        freqlockpanel.add(freqlock_freqlocked); //add freqlocked string to DUDe area
        this.add(freqlockpanel); //add entire area into panel

        this.tuning_freqlabel = freqlock_freqlocked; //place frequency indication as static variable
        this.tuning_lockstate = freqlock_lockstate; //place lock state label as static variable
    }
    //static function, which can be called from outside the class allowing of network variable update

    public static void updatetuning(int frequency, boolean isLocked) {
        tuning_freqlabel.setText("" + frequency); //Place new frequency
        tuning_freqslider.setValue(frequency); //Set frequency slider value according to frequency string
        if (isLocked) {
            tuning_lockstate.setEnabled(true); //set sync label
            tuning_lockstate.setText("Sync");
            tuning_lockstate.setForeground(new Color(0, 255, 0)); //sync label green
        } else {
            tuning_lockstate.setEnabled(false);  //set non-sync label
            tuning_lockstate.setText("No Sync");
        }
    }
}
