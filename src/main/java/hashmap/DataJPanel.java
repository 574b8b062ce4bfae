package hashmap;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class DataJPanel extends JPanel {
	
	private JScrollPane jsp;
	private JPanel innerpanel;
	private ArrayList<DataJLabel> labels = new ArrayList<DataJLabel>();
	private int width;

	public DataJPanel(int w, int h, String name){
		
		super();
		
		// Leaves 20 pixels for the border and scroll bar.
		width = w - 20;
		
		innerpanel = new JPanel();
		jsp = new JScrollPane(innerpanel);
		jsp.getVerticalScrollBar().setUnitIncrement(16);
		jsp.setPreferredSize(new Dimension(width, h - 40));
		// With a null layout, each label needs setBounds, and the preferred size must be set by
		// hand to get a scroll range.
		innerpanel.setLayout(null);
		
		setBorder(new TitledBorder(name));
		
		add(jsp);
	}

	public void addLabel(DataJLabel dl){
		/* all DataJLabel's are stored in an arraylist, in the order they are added,
		* and placed below each other in the inner panel.
		*/
		labels.add(dl);
		innerpanel.add(dl);
		// Each label takes a 20-pixel row and is 15 pixels tall. For example, the third label sits
		// at y=40 and the panel height becomes 60.
		innerpanel.setPreferredSize(new Dimension(width - 20, labels.size() * 20));
		dl.setBounds(5, (labels.size() - 1) * 20, width, 15);
		
	}
	
	public void Update(DataFrame df){
        //DataJLabel is used here so it is more clear that the elements of the arraylist are objects of that class
        //this enhances readability, JLabel works too.
		for(DataJLabel dl : labels){
			dl.Update(df);
		}
	}
}
