package hashmap;

import java.awt.Component;

import javax.swing.JFrame;

public class DataJFrame extends JFrame {

	public void Update(DataFrame df){
		//hand the frame to every DataJPanel that was added to this frame
		for(Component c : getContentPane().getComponents()){
			if(c instanceof DataJPanel){
				((DataJPanel) c).Update(df);
			}
		}
	}
}
