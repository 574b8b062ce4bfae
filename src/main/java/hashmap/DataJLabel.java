package hashmap;

import java.text.DecimalFormat;

import javax.swing.JLabel;

public class DataJLabel extends JLabel {
	
	String name, prefix, suffix;
	Double currentdata = null;
	
/*	If the nameT is "Bus voltage", the prefix would be "Bus voltage:" and the suffix would be "V"
 * Because you sometimes want the name, value and other information on the label.
 */
	public DataJLabel(String nameT, String prefixT, String suffixT){
		
		super();
		setAlignmentX(0.5f);
		
		name = nameT;
		
		prefix = prefixT;
		suffix = suffixT;
		
		super.setText(prefix + name + suffix);
	}
	
	public void Update(DataFrame df){
		
		DecimalFormat df2 = new DecimalFormat("#.##");
		// The label's name must match a variable name in the format. Values are shown with at most
		// two decimals, so 3.14159 shows as "3.14".
		currentdata = df.get(name);
		
		if(currentdata != null){
			String tempstr = df2.format(currentdata);
			super.setText(prefix + "  " + tempstr + "  " + suffix);
		}
		else{
			super.setText(prefix + "  " + "N/A ");
		}
	}

}
