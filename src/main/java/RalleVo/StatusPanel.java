package RalleVo;

import java.awt.Color;
import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * 
 * This class creates the panel in which all the status 
 * of the application is displayed, number of packets received
 * the packets sent etc. are all displayed here.
 * 
 */

public class StatusPanel extends JPanel {
	private static JLabel status_packetsrx;		// The number of packets received
	private static JLabel status_updatetime;		// The time stamp of last received packet
	/**
	 * These labels are static, so the most recently built StatusPanel owns them.
	 */
	private static JLabel status_rep1_ondisk;	// Number of packets on disk for the
										// primary repository.
	private static JLabel status_rep1_sent;	// Number of packets sent to the primary repository
	private static JLabel status_rep2_ondisk;	// Number of packets on disk for the
										// secondary repository.
	private static JLabel status_rep2_sent;	// Number of packets sent to the secondary repository
	private static JTextArea status_msgarea;
	private static final Font plainfont = new Font("Verdana Plain", Font.PLAIN, 11);
	private static final Font boldfont = new Font("Verdana Plain", Font.BOLD, 11);

	/**
	 * Static, so AppendStatus writes to the most recently built panel. Calling it before any
	 * StatusPanel exists throws NullPointerException.
	 */
	static JTextArea area;
	
	public StatusPanel()
    {
		setBorder(new TitledBorder("Status messages"));
		setBounds(780, 480, 460, 175);
		
//PAC RX
		JLabel label_3 = new JLabel("Packets received:");
		add(label_3);
		label_3.setFont(boldfont);
		label_3.setBounds(10, 15, 110, 20);
		// The label is kept in a field so the count can be updated after construction. It starts
		// at "0".
		final JLabel p_rx = new JLabel("0");
		add(p_rx);
		p_rx.setFont(plainfont);
		p_rx.setHorizontalAlignment(SwingConstants.TRAILING);
		p_rx.setBounds(120, 15, 30, 20);
		status_packetsrx = p_rx;
		
// Latest Update
		JLabel label_4 = new JLabel("Last packet received:");
		add(label_4);
		label_4.setFont(boldfont);
		label_4.setBounds(170, 15, 120, 20);
		// Shows "never" until a packet time is written.
		final JLabel u_time = new JLabel("never");
		add(u_time);
		u_time.setFont(plainfont);
		u_time.setHorizontalAlignment(SwingConstants.TRAILING);
		u_time.setBounds(285, 15, 110, 20);
		status_updatetime = u_time;
		
 // Primary Repository        
		JLabel label = new JLabel("Primary repository");
		add(label);
		label.setFont(boldfont);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setBounds(10, 35, 190, 20);
		
 // Secondary Repository
		JLabel label_2 = new JLabel("Secondary repository");
		add(label_2);
		label_2.setFont(boldfont);
		label_2.setHorizontalAlignment(SwingConstants.CENTER);
		label_2.setBounds(200, 35, 190, 20);
        
 // disk label
		JLabel label_1 = new JLabel("Disk:");
		add(label_1);
		label_1.setFont(boldfont);
		label_1.setBounds(15, 55, 35, 20);
		final JLabel disk_1 = new JLabel("0");
		add(disk_1);
		disk_1.setFont(plainfont);
		disk_1.setHorizontalAlignment(SwingConstants.TRAILING);
		disk_1.setBounds(50, 55, 40, 20);
		status_rep1_ondisk = disk_1;
 // sent label
		JLabel label_5 = new JLabel("Sent:");
		add(label_5);
		label_5.setFont(boldfont);
		label_5.setBounds(105, 55, 40, 20);
		final JLabel sent_1 = new JLabel("0");
		add(sent_1);
		sent_1.setFont(plainfont);
		sent_1.setHorizontalAlignment(SwingConstants.TRAILING);
		sent_1.setBounds(145, 55, 40, 20);
		status_rep1_sent = sent_1;
		
 // disk label		
		JLabel label_8 = new JLabel("Disk:");
		add(label_8);
		label_8.setFont(boldfont);
		label_8.setBounds(205, 55, 35, 20);
		final JLabel disk_2 = new JLabel("0");
		add(disk_2);
		disk_2.setFont(plainfont);
		disk_2.setHorizontalAlignment(SwingConstants.TRAILING);
		disk_2.setBounds(240, 55, 40, 20);
		status_rep2_ondisk = disk_2;
 // sent label
		JLabel label_10 = new JLabel("Sent:");
		add(label_10);
		label_10.setFont(boldfont);
		label_10.setBounds(295, 55, 40, 20);
		final JLabel sent_2 = new JLabel("0");
		add(sent_2);
		sent_2.setFont(plainfont);
		sent_2.setHorizontalAlignment(SwingConstants.TRAILING);
		sent_2.setBounds(340, 55, 40, 20);
		status_rep2_sent = sent_2;
        
 // First vertical line		
		JSeparator separator = new JSeparator();
		add(separator);
		separator.setForeground(Color.BLACK);
		separator.setBounds(5, 35, 1, 40);
		separator.setOrientation(SwingConstants.VERTICAL);
 // Second vertical line		
		JSeparator separator_1 = new JSeparator();   
		add(separator_1);
		separator_1.setForeground(Color.BLACK);
		separator_1.setBounds(200, 35, 1, 40);
		separator_1.setOrientation(SwingConstants.VERTICAL);
 // Third vertical line
		JSeparator separator_2 = new JSeparator();
		add(separator_2);
		separator_2.setForeground(Color.BLACK);
		separator_2.setBounds(395, 35, 1, 40);
		separator_2.setOrientation(SwingConstants.VERTICAL);

 // Upper horizontal line		
		JSeparator separator_5 = new JSeparator();
		add(separator_5);
		separator_5.setForeground(Color.BLACK);
		separator_5.setBounds(5, 35, 391, 1);
		separator_5.setOrientation(SwingConstants.HORIZONTAL);
 // Horizontal line in the middle
		JSeparator separator_6 = new JSeparator();
		add(separator_6);
		separator_6.setForeground(Color.GRAY);
		separator_6.setBounds(5, 55, 391, 1);
		separator_6.setOrientation(SwingConstants.HORIZONTAL);
 // Lower horzontal line
		JSeparator separator_7 = new JSeparator();
		add(separator_7);
		separator_7.setForeground(Color.BLACK);
		separator_7.setBounds(5, 75, 391, 1);
		separator_7.setOrientation(SwingConstants.HORIZONTAL);

// Initialize status message area
		area = new JTextArea(7 , 49);
		area.setFont(new Font("DejaVu Serif", Font.PLAIN, 10));
		// White text on black.
		area.setBackground(new Color(0, 0, 0));
		area.setForeground(new Color(255 ,255, 255));
		area.setAutoscrolls(true);
		// Long messages wrap instead of needing horizontal scrolling.
		area.setLineWrap(true);
		// Users cannot type here, but append still adds text.
		area.setEditable(false);
		final JScrollPane scroller = new JScrollPane(area);
		scroller.setViewportView(area);
		add(scroller);
		scroller.setBounds(10, 85, 380, 70);
        
		add(new JLabel());
	}

	/**
	 * Prefixes each message with the time and ends it with a newline. For example, a message sent
	 * at 14:05:09 appears as "[14:05:09] text". "kk" counts hours 1 to 24, so times just after
	 * midnight show as 24:mm:ss.
	 */
	public static void AppendStatus(String text){
		String out = "";
			
	/*** Add DateFormatter for log lines ***/
		Date date = new Date();
	    // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
	    // between callers.
	    DateFormat formatter = new SimpleDateFormat("kk:mm:ss");
		out = "[" + formatter.format(date) + "] " + text + "\n";

		area.append(out);
	}

	/**
	 * Counts a good frame and shows the time it was received.
	 */
	public static void PacketReceived(Date time){
		CountUp(status_packetsrx);
		status_updatetime.setText(new SimpleDateFormat("kk:mm:ss").format(time));
	}

	/**
	 * Counts a frame sent to the primary repository.
	 */
	public static void PacketSent(){
		CountUp(status_rep1_sent);
	}

	private static void CountUp(JLabel counter){
		counter.setText("" + (Integer.parseInt(counter.getText()) + 1));
	}

}
