package RalleVo;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

class Logo extends JPanel{ //shows the logo of the selected satellite
    
    public Logo(){
        super();
        ImageIcon image = new ImageIcon("lib/"+SelectSatellite.abbrev+".png");
        this.add(new JLabel(image));
        this.setBounds(930, 0, 250, 100); //set bounds
        if (image.getIconWidth() < 0) { //only when the image could not be loaded
            this.add(new JLabel("DUDe image missing"));
        }
    }
}
