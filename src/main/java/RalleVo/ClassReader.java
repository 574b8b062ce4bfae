package RalleVo;

import hashmap.DataJFrame;
import hashmap.DataJLabel;
import hashmap.DataJPanel;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ClassReader {

    public static void Read(DataJFrame frame, String file) throws FileNotFoundException {
        BufferedReader br = new BufferedReader(new FileReader(file));
        try (br) {
            String Line;
            DataJPanel panel = null;
            while ((Line = br.readLine()) != null) {
                String[] b = Line.split(","); //split line
                if (b[0].equals("Panel")) {  //indicator for new panel 
                    if (panel != null) {    //if new panel is found, add old panel to frame
                        frame.add(panel);
                    }
                    String name = b[1];
                    int x = Integer.parseInt(b[2]);
                    int y = Integer.parseInt(b[3]);
                    int w = Integer.parseInt(b[4]);
                    int h = Integer.parseInt(b[5]);
                    panel = new DataJPanel(w, h, name);
                    panel.setBounds(x, y, w, h);
                } else if (b[0].equals("Label")) { //indicator for new Label
                    String Caption = b[1];
                    String refFrame = b[2];
                    String suffix = b[3];
                    DataJLabel Label = new DataJLabel(refFrame, Caption, suffix);//place label in panel according to input parameter caption
                    panel.addLabel(Label);
                }
            }
            frame.add(panel); //add last panel to frame
        } catch (IOException ex) {
            StatusPanel.AppendStatus(ex.toString());
        }
    }
}
