package RalleVo;

import hashmap.DataFormat;
import hashmap.DataJFrame;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.EventListener;

import javax.swing.JFrame;

public class Main implements EventListener {

    static DataFormat dataFormat;
    public static SelectSatellite satellite;
    static DataJFrame frame;

    public static void main(String[] args) throws IOException {

        satellite = new SelectSatellite(); //Gives a popup window for selecting a satellite
        ///Now a DataFormat object is created from a satellite-specific hashmap
        String hashmap = "lib/hashmap_" + SelectSatellite.abbrev + ".txt";
        dataFormat = new DataFormat(hashmap);
        start_gui();
    }

    protected static void start_gui() {
        String DataFile = "lib/GUI_" + SelectSatellite.abbrev + ".txt";
        frame = new DataJFrame(); //create custom frame/mainframe according to datastructure
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);//Close application if frame is closed
        frame.setBounds(50, 30, 1250, 710); //set bounds of mainframe
        frame.setLayout(null); //mainframe with no layout
        frame.setTitle("Delfi DUDe"); //set title of mainframe        
        
        frame.setJMenuBar(new MenuBar());
        frame.add(new ComPanel()); //add audio panel
        frame.add(new FreqPanel()); //add DUDE tuning screen
        frame.add(new StatusPanel()); //add status screen
        frame.add(new Terminal()); //add terminal screen      
        frame.add(new Logo()); //add logo
        try {
            ClassReader.Read(frame, DataFile);
        } catch (FileNotFoundException ex) {
            StatusPanel.AppendStatus(ex.toString());
        }
        frame.setVisible(true); //mainframe visable
    }
}
